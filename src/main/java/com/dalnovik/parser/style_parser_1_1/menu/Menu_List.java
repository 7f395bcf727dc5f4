/*
 * Collects what Menu_Parser reads from a menu reply: the list's style id, its longitude and
 * latitude strings, and the items in the order their item elements close. Body_More shows the item
 * names in this same order and uses a row's position to pick the item back out.
 */
package com.dalnovik.parser.style_parser_1_1.menu;

import java.util.Vector;

import org.dns.framework.entity.BaseEntity;

/**
 * 菜单 (style id 0): the menu items in server order plus the list's style id and position.
 * It travels to MainActivity as a Serializable extra.
 */
public class Menu_List extends BaseEntity {

	private String style_id = null;
	private String longitude = null;
	private String latitude = null;
	/**
	 * Never null and starts empty, so a reply with no items gives an empty list rather than null;
	 * the getter hands out this same Vector.
	 */
	private Vector<Menu_Item> style_Item = new Vector<Menu_Item>();

	public void setStyle_Id(String style_id) {
		this.style_id = style_id;
	}
	public String getStyle_Id() {
		return style_id;
	}

	public void setLongitude(String longitude) {
		this.longitude = longitude;
	}
	public String getLongitude() {
		return longitude;
	}

	public void setLatitude(String latitude) {
		this.latitude = latitude;
	}
	public String getLatitude() {
		return latitude;
	}

	public void addStyle_Item(Menu_Item item) {
		style_Item.add(item);
	}
	public Vector<Menu_Item> getStyle_Item() {
		return style_Item;
	}
}
