/*
 * Holds one message-center message (content, datetime text, image url), filled field by field from
 * a database row and null until set.
 */
package com.dalnovik.message.contact;

/**
 * 消息中心的一条消息
 */
public class MessageInfo {

	private String content = null;
	private String datetime = null;
	private String imgUrl = null;

	public void setContent(String content) {
		this.content = content;
	}

	public String getContent() {
		return content;
	}

	public void setDatetime(String datetime) {
		this.datetime = datetime;
	}

	public String getDatetime() {
		return datetime;
	}

	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
	}

	public String getImgUrl() {
		return imgUrl;
	}
}
