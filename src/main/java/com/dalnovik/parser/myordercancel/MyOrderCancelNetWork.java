/*
 * Network task that sends one order action, given by order number and target state, for the stored
 * user, and parses the reply into a MyOrderCancelResult. getSendString builds the body with mode
 * business_2.6 plus the company id, source, user id and screen size from GlobalAttribute.
 * resultProcess decodes the reply as UTF-8, parses it with MyOrderCancelParser and keeps the
 * entity, or an ErrorCode carrying the exception text, for getResult.
 */
package com.dalnovik.parser.myordercancel;

import android.text.TextUtils;

import com.dalnovik.tool.GlobalAttribute;

import org.dns.framework.entity.BaseEntity;
import org.dns.framework.entity.ErrorCode;
import org.dns.framework.log.Debug;
import org.dns.framework.net.NetResultInterface;
import org.dns.framework.net.NetTask;
import org.dns.framework.parser.AbstractBaseParser;

/**
 * 个人中心订单取消、删除、评价接口
 * 
 *
 */

public class MyOrderCancelNetWork extends NetTask{

	private BaseEntity baseEntity = null;
	private String order_num = null;
	private String order_state = null;
	
	/**
	 * This constructor leaves order_num and order_state null, and a body built then carries the
	 * text "null" in both elements, because StringBuffer.append writes a null String as that word.
	 */
	public MyOrderCancelNetWork(Object tag, String url, NetResultInterface nri){
		super(tag,url,nri);
	}
	/**
	 * Chains to the three-argument constructor, then records the order number and state that the
	 * body sends.
	 */
	public MyOrderCancelNetWork(Object tag, String url, NetResultInterface nri,String num,String state){
		this(tag,url,nri);
		order_num = num;
		order_state = state;
	}

	@Override
	public String getSendString() {
		StringBuffer sb = new StringBuffer();
		sb.append("<?xml version=\"1.0\" encoding=\"utf-8\"?>");
        sb.append("<dns>");
        sb.append("<mode>");
        sb.append("business_2.6");
        sb.append("</mode>");
        sb.append("<company_id>");
        sb.append(GlobalAttribute.companyId);
        sb.append("</company_id>");
        sb.append("<from>");
        sb.append("android");
        sb.append("</from>");
        
        sb.append("<user_id>");
        // String.valueOf turns an unset phone number into the text "null" before it is escaped.
        sb.append(TextUtils.htmlEncode(String.valueOf(GlobalAttribute.tel)));
        sb.append("</user_id>");
        
        sb.append("<order_num>");
        sb.append(order_num);
        sb.append("</order_num>");
        sb.append("<order_state>");
        sb.append(order_state);
        sb.append("</order_state>");
        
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
			String result = new String(bytes,"UTF-8").trim();
			// The reply is trimmed first so whitespace before the XML declaration does not make
			// the parse fail.
			Debug.out("login backstring = " + result);
			AbstractBaseParser parser = new MyOrderCancelParser();
			baseEntity = parser.parser(result);
		}catch(Exception e){
			baseEntity = new ErrorCode(e.toString());
		}
		return baseEntity;
	}

	@Override
	public Object getResult() {
		// Returns the same object resultProcess returned, or null before any reply has been
		// processed.
		return baseEntity;
	}

}
