/*
 * Holds whether replying to a comment succeeded; the flag is fixed when the object is built.
 */
package com.dalnovik.parser.comment;

import org.dns.framework.entity.BaseEntity;

/**
 * 回复评论的结果
 */
public class ReplayComment extends BaseEntity {

	private boolean isSuccess = false;

	public ReplayComment(boolean isSuccess) {
		this.isSuccess = isSuccess;
	}

	public boolean getIsSuccess() {
		return isSuccess;
	}
}
