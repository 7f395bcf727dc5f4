/*
 * Holds the contact details from a reply as ten string fields, all null until set. Coordinates are
 * kept as text rather than numbers.
 */
package com.dalnovik.parser.contact_us;

import org.dns.framework.entity.BaseEntity;

/**
 * 联系我们实体类, filled by ContactUsParser. Every value is kept as the raw text received.
 */
public class ContactUs extends BaseEntity {

	private String logo = null;
	private String name = null;
	private String web = null;
	private String wap = null;
	private String mail = null;
	private String tel = null;
	private String fax = null;
	private String address = null;
	/**
	 * Longitude and latitude stay strings; code that turns them into numbers must handle null and
	 * text that is not a number.
	 */
	private String longitude = null;
	private String latitude = null;

	public void setLogo(String logo) {
		this.logo = logo;
	}
	public void setName(String name) {
		this.name = name;
	}
	public void setWeb(String web) {
		this.web = web;
	}
	public void setWap(String wap) {
		this.wap = wap;
	}
	public void setMail(String mail) {
		this.mail = mail;
	}
	public void setTel(String tel) {
		this.tel = tel;
	}
	public void setFax(String fax) {
		this.fax = fax;
	}
	public void setAddress(String address) {
		this.address = address;
	}
	public void setLongitude(String longitude) {
		this.longitude = longitude;
	}
	public void setLatitude(String latitude) {
		this.latitude = latitude;
	}
}
