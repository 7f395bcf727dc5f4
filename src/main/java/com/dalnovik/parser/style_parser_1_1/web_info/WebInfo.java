/*
 * Carries the single url a browser page loads; WebInfoParser fills it from a reply, and
 * BodyInfo_MyCenter sets it directly.
 */
package com.dalnovik.parser.style_parser_1_1.web_info;

import org.dns.framework.entity.BaseEntity;

/**
 * 网页信息 (style id 57): the url the browser page loads.
 */
public class WebInfo extends BaseEntity {

	private String url = null;

	public void setUrl(String url) {
		this.url = url;
	}
	public String getUrl() {
		return url;
	}
}
