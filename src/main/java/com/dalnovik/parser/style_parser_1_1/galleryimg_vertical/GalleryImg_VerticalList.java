/*
 * Holds the vertical gallery entries in the order their item elements end.
 */
package com.dalnovik.parser.style_parser_1_1.galleryimg_vertical;

import java.util.Vector;

import org.dns.framework.entity.BaseEntity;

/**
 * 竖向画廊列表: the items in server order.
 */
public class GalleryImg_VerticalList extends BaseEntity {

	private Vector<GalleryImg_VerticalItem> items = new Vector<GalleryImg_VerticalItem>();

	public void addGalleryImg_VerticalItem(GalleryImg_VerticalItem item) {
		items.add(item);
	}
	/**
	 * Returns the backing Vector rather than a copy, so changes made by a caller show up here.
	 */
	public Vector<GalleryImg_VerticalItem> getGalleryImg_VerticalItem() {
		return items;
	}
}
