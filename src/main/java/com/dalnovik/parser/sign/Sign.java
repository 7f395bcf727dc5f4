/*
 * Holds the two strings read from a sign-in reply, content and way; each stays null until
 * SignParser sets it from its matching tag.
 */
package com.dalnovik.parser.sign;

import org.dns.framework.entity.BaseEntity;

public class Sign extends BaseEntity{
	/** 签到内容  */
	private String content = null;
	/** 签到方式 */
	private String sign_way = null;
	public void setContent(String content){
		this.content = content;
	}
	public String getContent(){
		return content;
	}
	public void setSign_way(String sign_way){
		this.sign_way = sign_way;
	}
	public String getSign_way(){
		return sign_way;
	}
	
}
