/*
 * Holds the about-us values that AboutUsParser copies in, one setter per tag.
 */
package com.dalnovik.parser.about_us;

import org.dns.framework.entity.BaseEntity;

/**
 * 关于我们实体类。Each field stays null when its tag is missing from the reply.
 */
public class AboutUs extends BaseEntity {

	/** 版权年份 */
	private String year = null;
	/** 公司名称 */
	private String name = null;
	/** 网址 */
	private String web = null;
	/** logo图片url */
	private String logo = null;

	/**
	 * Values arrive as raw untrimmed text, and a repeated tag overwrites the earlier value.
	 */
	public void setYear(String year) {
		this.year = year;
	}
	public String getYear() {
		return year;
	}

	public void setName(String name) {
		this.name = name;
	}
	public String getName() {
		return name;
	}

	public void setWeb(String web) {
		this.web = web;
	}
	public String getWeb() {
		return web;
	}

	public void setLogo(String logo) {
		this.logo = logo;
	}
	public String getLogo() {
		return logo;
	}
}
