/*
 * Streams a cover-flow reply. An item start tag opens a new CoverFlowItem, its child tags fill it,
 * and the matching end tag appends it to the list and clears it. A reply with no items gives an
 * empty list, never null.
 */
package com.dalnovik.parser.style_parser_1_1.coverflow;

import java.io.IOException;

import org.dns.framework.entity.BaseEntity;
import org.dns.framework.parser.AbstractBaseParser;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * 封面模式列表解析类. Reply shape:
 * &lt;dns&gt;&lt;item&gt;&lt;id/&gt;&lt;name/&gt;&lt;img/&gt;&lt;item_style_id/&gt;&lt;/item&gt;...&lt;/dns&gt;
 */
public class CoverFlowParser extends AbstractBaseParser {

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
		CoverFlowList list = new CoverFlowList();
		// Set between an item's start and end tags; tags outside an item are ignored.
		CoverFlowItem item = null;
		int eventType = parser.getEventType();
		while (eventType != XmlPullParser.END_DOCUMENT) {
			switch (eventType) {
			case XmlPullParser.START_DOCUMENT:
				parser.nextTag();
				break;
			case XmlPullParser.START_TAG:
				String tag = parser.getName();
				// A second item start before the first one closes replaces the open item, so the
				// first is never added.
				if (tag.equals("item")) {
					item = new CoverFlowItem();
				} else if (item != null) {
					// nextText leaves the parser on the child's end tag, and the next() below
					// moves past it, so the END_TAG branch only sees item and container end tags.
					if (tag.equals("id")) {
						item.setId(parser.nextText());
					} else if (tag.equals("name")) {
						item.setName(parser.nextText());
					} else if (tag.equals("img")) {
						item.setImg(parser.nextText());
					} else if (tag.equals("item_style_id")) {
						item.setItem_style_id(parser.nextText());
					}
				}
				break;
			case XmlPullParser.END_TAG:
				// An item with no recognised children is still added, with all fields null.
				if (item != null && parser.getName().equals("item")) {
					list.addCoverFlowItem(item);
					item = null;
				}
				break;
			}
			eventType = parser.next();
		}
		return list;
	}

}
