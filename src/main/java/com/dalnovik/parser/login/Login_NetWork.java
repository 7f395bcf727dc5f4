/*
 * Network task for the login request. getSendString builds the XML body from the password and
 * phone number given to the constructor plus app-wide values read from GlobalAttribute.
 * resultProcess decodes the reply bytes as UTF-8, parses them with LoginParser and keeps the
 * entity in baseEntity for getResult. Any failure while decoding or parsing becomes an ErrorCode
 * holding the exception text, so callers receive an entity rather than an exception.
 */
package com.dalnovik.parser.login;

import android.text.TextUtils;

import com.dalnovik.tool.GlobalAttribute;

import org.dns.framework.entity.BaseEntity;
import org.dns.framework.entity.ErrorCode;
import org.dns.framework.log.Debug;
import org.dns.framework.net.NetResultInterface;
import org.dns.framework.net.NetTask;
import org.dns.framework.parser.AbstractBaseParser;

/**
 * 登录接口，进行登录验证
 * 
 *
 */

public class Login_NetWork extends NetTask {

	private String password = null;
	private String userName = null;
	
	private BaseEntity baseEntity = null;
	/**
	 * pwd and un are stored as given; both pass through htmlEncode only when the body is built.
	 */
	public Login_NetWork(Object tag,String url,NetResultInterface nri,String pwd, String un) {
		super(tag,url,nri);
		password = pwd;
		userName = un;
	}

	@Override
	public String getSendString() {

		StringBuffer sb = new StringBuffer();
		sb.append("<?xml version=\"1.0\" encoding=\"utf-8\"?>");
        sb.append("<dns>");

        // mode is fixed, while infoId, app_id and the screen size are read from GlobalAttribute
        // when the body is built, not when the task is made.
        sb.append("<mode>2.4</mode>");
        sb.append("<password>");
        // Escaped, so markup characters in the typed text stay text.
        sb.append(TextUtils.htmlEncode(password));
        sb.append("</password>");

        sb.append("<infoId>");
        sb.append(GlobalAttribute.infoId);
        sb.append("</infoId>");
        
        sb.append("<app_id>");
        sb.append(GlobalAttribute.appId);
        sb.append("</app_id>");

        sb.append("<tel>");
        // The user name is sent in the tel element.
        sb.append(TextUtils.htmlEncode(userName));
        sb.append("</tel>");
        
        sb.append("<screen_width>");
        sb.append(GlobalAttribute.ScreenWidth);
        sb.append("</screen_width>");
        
        sb.append("<screen_height>");
        sb.append(GlobalAttribute.ScreenHeight);
        sb.append("</screen_height>");

        sb.append("</dns>");
		return sb.toString();
	}

	@Override
	public String getDownLoadImgUrl() {
		return null;
	}

	@Override
	public Object resultProcess(byte[] bytes) {
		try{
			// Trimming matters because the XML declaration must be the very first text of a
			// document, so leading whitespace would make the parse fail.
			String result = new String(bytes,"UTF-8").trim();
			Debug.out("login backstring = " + result);
			AbstractBaseParser parser = new LoginParser();
			baseEntity = parser.parser(result);
		}catch(Exception e){
			baseEntity = new ErrorCode(e.toString());
		}
		return baseEntity;
	}

	@Override
	public Object getResult() {
		// Returns the entity that resultProcess last stored: an ErrorCode when there was no reply.
		return baseEntity;
	}

}
