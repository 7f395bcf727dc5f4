/*
 * Streams a product grid reply. The page-level page_flag, pid and style_id tags go straight onto
 * the GridThreeList. An item start tag opens a GridThreeItem, its seven child tags fill it, and
 * the item end tag appends it and clears it. A reply with no items still returns the list and its
 * page values.
 */
package com.dalnovik.parser.style_parser_1_1.gridthree_product;

import java.io.IOException;

import org.dns.framework.entity.BaseEntity;
import org.dns.framework.parser.AbstractBaseParser;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * 产品九宫格解析类 (style id 2017). Reply shape:
 * &lt;dns&gt;&lt;page_flag/&gt;&lt;pid/&gt;&lt;style_id/&gt;&lt;item&gt;&lt;id/&gt;&lt;name/&gt;&lt;img/&gt;&lt;price/&gt;
 * &lt;original_price/&gt;&lt;product_type/&gt;&lt;item_style_id/&gt;&lt;/item&gt;...&lt;/dns&gt;
 */
public class GridThreeParser extends AbstractBaseParser {

	@Override
	public String getBackTestXML() {
		return null;
	}

	@Override
	public String getSendXML() {
		return null;
	}

	@Override
	public BaseEntity myParser(XmlPullParser parser)
			throws XmlPullParserException, IOException {
		GridThreeList list = new GridThreeList();
		// Set between an item's start and end tags; item fields outside an item are ignored.
		GridThreeItem item = null;
		int eventType = parser.getEventType();
		while (eventType != XmlPullParser.END_DOCUMENT) {
			switch (eventType) {
			case XmlPullParser.START_DOCUMENT:
				parser.nextTag();
				break;
			case XmlPullParser.START_TAG:
				String tag = parser.getName();
				if (tag.equals("item")) {
					item = new GridThreeItem();
				} else if (tag.equals("page_flag")) {
					list.setPageFlag(parser.nextText());
				} else if (tag.equals("pid")) {
					list.setPid(parser.nextText());
				} else if (tag.equals("style_id")) {
					list.setStyleId(parser.nextText());
				} else if (item != null) {
					if (tag.equals("id")) {
						item.setId(parser.nextText());
					} else if (tag.equals("name")) {
						item.setName(parser.nextText());
					} else if (tag.equals("img")) {
						item.setImg(parser.nextText());
					} else if (tag.equals("price")) {
						item.setPrice(parser.nextText());
					} else if (tag.equals("original_price")) {
						item.setOriginalPrice(parser.nextText());
					} else if (tag.equals("product_type")) {
						item.setProduct_type(parser.nextText());
					} else if (tag.equals("item_style_id")) {
						item.setItem_style_id(parser.nextText());
					}
				}
				break;
			case XmlPullParser.END_TAG:
				// An item with no recognised children is still appended with null fields, and an
				// item that a second item start replaced is never appended.
				if (item != null && parser.getName().equals("item")) {
					list.addGridThreeItem(item);
					item = null;
				}
				break;
			}
			eventType = parser.next();
		}
		return list;
	}

}
