/*
 * Holds the horizontal gallery entries in the order their item elements end.
 */
package com.dalnovik.parser.style_parser_1_1.galleryimg_horizontal;

import java.util.Vector;

import org.dns.framework.entity.BaseEntity;

/**
 * 横向图片列表: the items in server order.
 */
public class GalleryImg_HorizontalList extends BaseEntity {

	private Vector<GalleryImg_HorizontalItem> items = new Vector<GalleryImg_HorizontalItem>();

	public void addGalleryImg_HorizontalItem(GalleryImg_HorizontalItem item) {
		items.add(item);
	}
	/**
	 * Returns the backing Vector itself, so a caller that adds or removes entries changes this
	 * list.
	 */
	public Vector<GalleryImg_HorizontalItem> getGalleryImg_HorizontalItem() {
		return items;
	}
}
