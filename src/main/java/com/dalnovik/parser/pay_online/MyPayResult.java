/*
 * Carries whether an online payment succeeded; the flag is set once, when the object is built.
 */
package com.dalnovik.parser.pay_online;

import org.dns.framework.entity.BaseEntity;

/**
 * 在线支付的结果, handed to the current page by TagButtonGroup.UmpayHandle.
 */
public class MyPayResult extends BaseEntity {

	private boolean isSuccess = false;

	public MyPayResult(boolean isSuccess) {
		this.isSuccess = isSuccess;
	}
}
