/*
 * Plain holder for the personal center reply: a URL plus order, comment and ask counts. Each is
 * kept as the text the server sent and stays null until MyCenterParser sets it.
 */
package com.dalnovik.parser.mycenter;

import org.dns.framework.entity.BaseEntity;

/**
 * 个人中心实体类
 * 
 *
 */

public class MyCenterResult extends BaseEntity{
	
	private String url = null;
	/**
	 * Kept as text, so a caller must parse it and handle null or non-numeric values.
	 */
	private String order_count = null;
	private String comment_count = null;
	private String ask_count = null;
	
	public void setUrl(String _url){
		url = _url;
	}
	public String getUrl(){
		return url;
	}
	
	public void setOrderCount(String orderCount){
		order_count = orderCount;
	}
	public String getOrderCount(){
		return order_count;
	}
	
	public void setCommentCount(String commentCount){
		comment_count = commentCount;
	}
	public String getCommentCount(){
		return comment_count;
	}
	
	public void setAskCount(String askCount){
		ask_count = askCount;
	}
	public String getAskCount(){
		return ask_count;
	}
	
	

}
