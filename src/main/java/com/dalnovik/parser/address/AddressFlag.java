/*
 * Holds the state of an address edit form: whether it adds or modifies, how many addresses are
 * saved, whether this one is the default, and the field values of the address being edited. The
 * defaults describe a new address with none saved and no default, and every string is null.
 */
package com.dalnovik.parser.address;

import org.dns.framework.entity.BaseEntity;

/**
 * 地址编辑标志 (style id 62): whether the form adds a new address or modifies an existing one,
 * how many addresses the user has saved, and the values of the address being modified.
 */
public class AddressFlag extends BaseEntity {

	/** true:新增地址 false:修改地址 */
	private boolean isAdd = true;
	/** 已保存的地址数 */
	private int count = 0;
	/** 是否为默认地址 */
	private boolean isDefault = false;
	/**
	 * Id of the address being edited, taken from address_id; stays null when the reply has no such
	 * tag.
	 */
	private String currentId = null;
	/**
	 * person, address, post, tel and mail hold the raw text from the matching tags and are not
	 * trimmed.
	 */
	private String person = null;
	private String address = null;
	private String post = null;
	private String tel = null;
	private String mail = null;

	/**
	 * Starts true, so a reply without an operation tag is treated as adding.
	 */
	public void setAdd(boolean isAdd) {
		this.isAdd = isAdd;
	}
	public boolean isAdd() {
		return isAdd;
	}

	public void setCount(int count) {
		this.count = count;
	}
	public int getCount() {
		return count;
	}

	/**
	 * Set true only when default_flag is exactly "0" after trimming.
	 */
	public void setIsDefault(boolean isDefault) {
		this.isDefault = isDefault;
	}
	public boolean getIsDefault() {
		return isDefault;
	}

	public void setCurrentId(String currentId) {
		this.currentId = currentId;
	}
	public String getCurrentId() {
		return currentId;
	}

	public void setPerson(String person) {
		this.person = person;
	}
	public String getPerson() {
		return person;
	}

	public void setAddress(String address) {
		this.address = address;
	}
	public String getAddress() {
		return address;
	}

	public void setPost(String post) {
		this.post = post;
	}
	public String getPost() {
		return post;
	}

	public void setTel(String tel) {
		this.tel = tel;
	}
	public String getTel() {
		return tel;
	}

	public void setMail(String mail) {
		this.mail = mail;
	}
	public String getMail() {
		return mail;
	}
}
