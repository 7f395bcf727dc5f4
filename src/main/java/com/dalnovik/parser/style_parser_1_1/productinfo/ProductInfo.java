/*
 * A plain bean whose fields are all strings that start as null and change only through the
 * setters. Nothing here parses numbers, so price, freight and quantity must be converted by
 * whoever reads them, and a missing value reads back as null rather than zero.
 */
package com.dalnovik.parser.style_parser_1_1.productinfo;

import org.dns.framework.entity.BaseEntity;

/**
 * 产品信息, as kept in the shopping cart table (Database_AddShopping). All values are text.
 */
public class ProductInfo extends BaseEntity {

	private String id = null;
	private String title = null;
	/**
	 * Kept as text; Tool.calculate_OnSale takes prices in this form and parses them with
	 * Float.parseFloat, which throws on non-numeric text.
	 */
	private String nowPrice = null;
	private String listImg = null;
	private String freight = null;
	private String type = null;
	/**
	 * Kept as text; Tool.isNum can confirm it holds only digits before it is parsed.
	 */
	private String shoppingNum = null;
	private String customContent = null;

	public void setId(String id) {
		this.id = id;
	}
	public String getId() {
		return id;
	}

	public void setTitle(String title) {
		this.title = title;
	}
	public String getTitle() {
		return title;
	}

	public void setNowPrice(String nowPrice) {
		this.nowPrice = nowPrice;
	}
	public String getNowPrice() {
		return nowPrice;
	}

	public void setListImg(String listImg) {
		this.listImg = listImg;
	}
	public String getListImg() {
		return listImg;
	}

	public void setFreight(String freight) {
		this.freight = freight;
	}
	public String getFreight() {
		return freight;
	}

	public void setType(String type) {
		this.type = type;
	}
	public String getType() {
		return type;
	}

	public void setShoppingNum(String shoppingNum) {
		this.shoppingNum = shoppingNum;
	}
	public String getShoppingNum() {
		return shoppingNum;
	}

	public void setCustomContent(String customContent) {
		this.customContent = customContent;
	}
	public String getCustomContent() {
		return customContent;
	}
}
