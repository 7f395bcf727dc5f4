/*
 * Carries the single result string from a sign-in reply; it is null until SignResultParser sets
 * it.
 */
package com.dalnovik.parser.sign;

import org.dns.framework.entity.BaseEntity;

public class SignResult extends BaseEntity{
		/** 签到结果 */
		private String result = null;
		public void setResult(String result){
			this.result = result;
		}
		public String getResult(){
			return result;
		}
}
