/*
 * Holds the single result text of an order action reply. The text is trimmed when set and is null
 * until then.
 */
package com.dalnovik.parser.myordercancel;

import org.dns.framework.entity.BaseEntity;

/**
 * 个人中心订单取消、删除、评价实体类
 * 
 *
 */

public class MyOrderCancelResult extends BaseEntity{
	
	private String result = null;
	
	public void setResult(String r){
		result = r.trim();
	}
	public String getResult(){
		return result;
	}

}
