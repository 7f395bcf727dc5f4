/*
 * Wraps the registration reply's result string, fixed at construction; it may be null if the
 * caller passes null.
 */
package com.dalnovik.parser.register;

import org.dns.framework.entity.BaseEntity;

/**
 * 注册结果: result "true" means the registration succeeded.
 */
public class RegisterResult extends BaseEntity {

	private String result = null;

	public RegisterResult(String result) {
		this.result = result;
	}

	public String getResult() {
		return result;
	}
}
