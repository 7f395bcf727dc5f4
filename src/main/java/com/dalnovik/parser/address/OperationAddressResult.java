/*
 * Holds the trimmed result string that OperationAddressParser reads from the reply.
 */
package com.dalnovik.parser.address;

import org.dns.framework.entity.BaseEntity;

/**
 * 地址新增/修改的结果。result stays null when the reply has no result tag.
 */
public class OperationAddressResult extends BaseEntity {

	private String result = null;

	public void setResult(String result) {
		this.result = result;
	}
	public String getResult() {
		return result;
	}
}
