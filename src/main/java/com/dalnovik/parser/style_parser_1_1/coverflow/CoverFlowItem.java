/*
 * One cover-flow entry, filled by CoverFlowParser from the child tags of a single item element.
 * Every value is raw text and stays null when its tag is absent.
 */
package com.dalnovik.parser.style_parser_1_1.coverflow;

import org.dns.framework.entity.BaseEntity;

/**
 * 封面模式列表的一项: its picture url, name, and the page (item_style_id, id) a click opens.
 */
public class CoverFlowItem extends BaseEntity {

	private String id = null;
	private String name = null;
	private String img = null;
	/**
	 * Stored as text, exactly as the reply sends it.
	 */
	private String item_style_id = null;

	public void setId(String id) {
		this.id = id;
	}
	public String getId() {
		return id;
	}

	public void setName(String name) {
		this.name = name;
	}
	public String getName() {
		return name;
	}

	public void setImg(String img) {
		this.img = img;
	}
	public String getImg() {
		return img;
	}

	public void setItem_style_id(String item_style_id) {
		this.item_style_id = item_style_id;
	}
	public String getItem_style_id() {
		return item_style_id;
	}
}
