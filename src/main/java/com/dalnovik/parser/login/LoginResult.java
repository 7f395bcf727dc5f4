/*
 * Holds the login reply's result code and message as plain strings, both null until set.
 */
package com.dalnovik.parser.login;

import org.dns.framework.entity.BaseEntity;

/**
 * 登录结果: result is "true", "false", "1" or "3"; msg is the server's text for it.
 */
public class LoginResult extends BaseEntity {

	private String result = null;
	private String msg = null;

	public void setResult(String result) {
		this.result = result;
	}
	public String getResult() {
		return result;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}
	public String getMsg() {
		return msg;
	}
}
