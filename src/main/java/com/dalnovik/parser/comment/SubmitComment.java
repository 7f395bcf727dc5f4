/*
 * Holds whether submitting a comment succeeded; the flag is fixed when the object is built.
 */
package com.dalnovik.parser.comment;

import org.dns.framework.entity.BaseEntity;

/**
 * 提交评论的结果
 */
public class SubmitComment extends BaseEntity {

	private boolean isSuccess = false;

	public SubmitComment(boolean isSuccess) {
		this.isSuccess = isSuccess;
	}

	public boolean getIsSuccess() {
		return isSuccess;
	}
}
