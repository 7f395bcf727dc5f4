/*
 * A plain holder for one menu entry, filled field by field by Menu_Parser from the children of an
 * item element. Each field stays null when its tag is missing. MainActivity reads the style id and
 * the id when the entry is opened.
 */
package com.dalnovik.parser.style_parser_1_1.menu;

import org.dns.framework.entity.BaseEntity;

/**
 * 菜单项: one tab or More entry. item_style_id chooses the page (or action) it opens, and id is
 * sent back to the server when its content is requested.
 */
public class Menu_Item extends BaseEntity {

	private String id = null;
	private String name = null;
	/** 图标名, e.g. icon01 */
	private String icon = null;
	/**
	 * Compared with the Factory_Body action ids in MainActivity.openMenuItem; any other value,
	 * null included, leads to building a page.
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

	public void setIcon(String icon) {
		this.icon = icon;
	}
	public String getIcon() {
		return icon;
	}

	public void setItem_style_id(String item_style_id) {
		this.item_style_id = item_style_id;
	}
	public String getItem_style_id() {
		return item_style_id;
	}
}
