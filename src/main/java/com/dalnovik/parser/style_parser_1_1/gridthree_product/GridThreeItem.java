/*
 * One product cell on a grid page, filled by GridThreeParser from the children of an item element.
 * Prices, type and style id are all kept as the raw text received, with no numeric conversion, and
 * stay null when their tags are absent.
 */
package com.dalnovik.parser.style_parser_1_1.gridthree_product;

import org.dns.framework.entity.BaseEntity;

/**
 * 产品九宫格的一项. product_type "1" is a product sold at its own price (no original price shown).
 */
public class GridThreeItem extends BaseEntity {

	private String id = null;
	private String name = null;
	private String img = null;
	/**
	 * Raw text; any formatting or arithmetic is left to the caller, which must allow for null.
	 */
	private String price = null;
	/**
	 * Read from the original_price tag; null when the reply has none.
	 */
	private String originalPrice = null;
	/**
	 * Compared as text by callers; no conversion to a number happens here.
	 */
	private String product_type = null;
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

	public void setPrice(String price) {
		this.price = price;
	}
	public String getPrice() {
		return price;
	}

	public void setOriginalPrice(String originalPrice) {
		this.originalPrice = originalPrice;
	}
	public String getOriginalPrice() {
		return originalPrice;
	}

	public void setProduct_type(String product_type) {
		this.product_type = product_type;
	}
	public String getProduct_type() {
		return product_type;
	}

	public void setItem_style_id(String item_style_id) {
		this.item_style_id = item_style_id;
	}
	public String getItem_style_id() {
		return item_style_id;
	}
}
