/*
 * Network task for the personal center request. The body carries mode business_2.3, the company
 * id, the source android, the escaped stored phone number as user id, and the screen size, all
 * read from GlobalAttribute when getSendString runs. resultProcess decodes the reply as UTF-8 and
 * parses it with MyCenterParser into a MyCenterResult, or an ErrorCode with the exception text on
 * any failure. It stores that entity so getResult returns the same object.
 */
package com.dalnovik.parser.mycenter;

import android.text.TextUtils;

import com.dalnovik.tool.GlobalAttribute;

import org.dns.framework.entity.BaseEntity;
import org.dns.framework.entity.ErrorCode;
import org.dns.framework.log.Debug;
import org.dns.framework.net.NetResultInterface;
import org.dns.framework.net.NetTask;
import org.dns.framework.parser.AbstractBaseParser;

/**
 * 个人中心接口
 * 
 *
 */

public class MyCenterNetTask extends NetTask{

	private BaseEntity baseEntity = null;
	/**
	 * The constructor takes no request values of its own; everything sent comes from
	 * GlobalAttribute.
	 */
	public MyCenterNetTask(Object tag, String url, NetResultInterface nri) {
		super(tag, url, nri);
	}

	@Override
	public String getSendString() {
		StringBuffer sb = new StringBuffer();
		sb.append("<?xml version=\"1.0\" encoding=\"utf-8\"?>");
        sb.append("<dns>");
        sb.append("<mode>");
        sb.append("business_2.3");
        sb.append("</mode>");
        sb.append("<company_id>");
        sb.append(GlobalAttribute.companyId);
        sb.append("</company_id>");
        sb.append("<from>");
        sb.append("android");
        sb.append("</from>");
        
        sb.append("<user_id>");
        // The user id sent is the stored phone number, escaped. If it is unset, the text "null"
        // is sent.
        sb.append(TextUtils.htmlEncode(String.valueOf(GlobalAttribute.tel)));
        sb.append("</user_id>");
        
        sb.append("<screen_width>");
        sb.append(GlobalAttribute.ScreenWidth);
        sb.append("</screen_width>");
        
        sb.append("<screen_height>");
        sb.append(GlobalAttribute.ScreenHeight);
        sb.append("</screen_height>");
        
        sb.append("</dns>");
		return sb.toString().trim();
	}

	@Override
	public String getDownLoadImgUrl() {
		return null;
	}

	@Override
	public Object resultProcess(byte[] bytes) {
		try{
			// The reply is trimmed before parsing so that whitespace ahead of the XML declaration
			// cannot break the parse.
			String result = new String(bytes,"UTF-8").trim();
			Debug.out("login backstring = " + result);
			AbstractBaseParser parser = new MyCenterParser();
			baseEntity = parser.parser(result);
		}catch(Exception e){
			baseEntity = new ErrorCode(e.toString());
		}
		return baseEntity;
	}

	@Override
	public Object getResult() {
		// Same object as the last resultProcess outcome: an ErrorCode when there was no reply.
		return baseEntity;
	}

}
