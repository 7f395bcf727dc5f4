/*
 * Turns a menu reply into a Menu_List in one walk over the pull-parser events. List-level tags set
 * the list fields wherever they appear. An item start tag opens a fresh Menu_Item, its child tags
 * fill it, and its end tag appends it to the list. SendXml picks this parser for style id "0".
 */
package com.dalnovik.parser.style_parser_1_1.menu;

import java.io.IOException;

import org.dns.framework.entity.BaseEntity;
import org.dns.framework.parser.AbstractBaseParser;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * 菜单解析类. Reply shape:
 * &lt;dns&gt;&lt;style_id/&gt;&lt;longitude/&gt;&lt;latitude/&gt;&lt;item&gt;&lt;id/&gt;&lt;name/&gt;&lt;icon/&gt;&lt;item_style_id/&gt;&lt;/item&gt;...&lt;/dns&gt;
 */
public class Menu_Parser extends AbstractBaseParser {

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
		Menu_List list = new Menu_List();
		// Set between an item's start and end tags; item fields outside an item are ignored.
		Menu_Item item = null;
		int eventType = parser.getEventType();
		while (eventType != XmlPullParser.END_DOCUMENT) {
			switch (eventType) {
			case XmlPullParser.START_DOCUMENT:
				// nextTag moves onto the root start tag and the loop's next() then steps past it,
				// so the root element is never handled as a START_TAG.
				parser.nextTag();
				break;
			case XmlPullParser.START_TAG:
				String tag = parser.getName();
				if (tag.equals("item")) {
					item = new Menu_Item();
				} else if (tag.equals("style_id")) {
					// nextText returns the element's text and leaves the parser on its end tag,
					// which the next() at the bottom of the loop then passes.
					list.setStyle_Id(parser.nextText());
				} else if (tag.equals("longitude")) {
					list.setLongitude(parser.nextText());
				} else if (tag.equals("latitude")) {
					list.setLatitude(parser.nextText());
				} else if (item != null) {
					if (tag.equals("id")) {
						item.setId(parser.nextText());
					} else if (tag.equals("name")) {
						item.setName(parser.nextText());
					} else if (tag.equals("icon")) {
						item.setIcon(parser.nextText());
					} else if (tag.equals("item_style_id")) {
						item.setItem_style_id(parser.nextText());
					}
				}
				break;
			case XmlPullParser.END_TAG:
				// An item is added only when it closes; one with no child tags is still added with
				// all fields null.
				if (item != null && parser.getName().equals("item")) {
					list.addStyle_Item(item);
					item = null;
				}
				break;
			}
			eventType = parser.next();
		}
		return list;
	}

}
