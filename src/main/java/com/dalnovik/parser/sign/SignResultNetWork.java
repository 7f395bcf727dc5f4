/*
 * Sends a sign-in request and turns the reply into an entity. getSendString builds the XML body
 * from the company id, the current time, the user name and the space code. resultProcess decodes
 * the reply bytes as UTF-8, parses them with SignResultParser and stores the outcome, which
 * getResult then returns. getResult gives null until resultProcess has run.
 */
package com.dalnovik.parser.sign;

import android.text.TextUtils;

import com.dalnovik.tool.GlobalAttribute;

import org.dns.framework.entity.BaseEntity;
import org.dns.framework.entity.ErrorCode;
import org.dns.framework.log.Debug;
import org.dns.framework.net.NetResultInterface;
import org.dns.framework.net.NetTask;
import org.dns.framework.parser.AbstractBaseParser;

/**
 * 签到的接口
 *
 */
public class SignResultNetWork extends NetTask {
	private BaseEntity baseEntity = null;
	private String user_name = null;
	private String space_code = null;
	public SignResultNetWork(Object TAG, String url,
			NetResultInterface result,String user_name,String space_code) {
		super(TAG, url, result);
		this.user_name = user_name;
		this.space_code = space_code;
	}

	@Override
	public String getSendString() {
		StringBuffer sb = new StringBuffer();
		sb.append("<?xml version=\"1.0\" encoding=\"utf-8\"?>");
		sb.append("<dns>");
		sb.append("<mode>business_3.8</mode>");
		sb.append("<from>");
		sb.append("android");
		sb.append("</from>");

		sb.append("<company_id>");
		sb.append(GlobalAttribute.companyId);
		sb.append("</company_id>");
		sb.append("<singn_time>");
		// This is epoch milliseconds taken when the body is built, so each call to getSendString
		// stamps a fresh value.
		sb.append(System.currentTimeMillis());
		sb.append("</singn_time>");
		
		sb.append("<user_name>");
		// String.valueOf turns a null user_name into the text null, and htmlEncode then escapes
		// characters such as < and & so the name cannot break the XML.
		sb.append(TextUtils.htmlEncode(String.valueOf(user_name)));
		sb.append("</user_name>");
		
		sb.append("<space_code>");
		sb.append(space_code);
		sb.append("</space_code>");
		
		sb.append("</dns>");
		return sb.toString().trim();
	}

	@Override
	public String getDownLoadImgUrl() {
		return null;
	}

	@Override
	public Object resultProcess(byte[] data) {
		String result;
		// A missing reply, or any decode or parse failure, gives an ErrorCode.
		try {
			result = new String(data, "UTF-8").trim();
			Debug.out("login backstring = " + result);

			 AbstractBaseParser parser = new SignResultParser();
			 baseEntity = parser.parser(result);
		}catch(Exception e){
			// The exception's toString becomes the ErrorCode message, and it replaces any entity
			// kept from an earlier call.
			baseEntity = new ErrorCode(e.toString());
		}
		return baseEntity;
	}

	@Override
	public Object getResult() {
		return baseEntity;
	}
}
