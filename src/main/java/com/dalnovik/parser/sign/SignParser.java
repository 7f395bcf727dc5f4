/*
 * Steps through an XmlPullParser event stream up to END_DOCUMENT and fills a Sign from the
 * singn_content and singn_way elements at any depth. Other tags, text and end tags are passed
 * over, and tag names must match exactly as spelled.
 */
package com.dalnovik.parser.sign;

import java.io.IOException;

import org.dns.framework.entity.BaseEntity;
import org.dns.framework.parser.AbstractBaseParser;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * 签到的
 *
 */
public class SignParser extends AbstractBaseParser {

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
		Sign sign = new Sign();
		int eventType = parser.getEventType();
		while (eventType != XmlPullParser.END_DOCUMENT) {
			switch (eventType) {
			case XmlPullParser.START_DOCUMENT:
				// This jumps to the first start tag, and the next() at the end of the loop then
				// moves one event past it, so the root start tag itself is never checked by the
				// switch.
				parser.nextTag();
				break;
			case XmlPullParser.START_TAG:
				String tag = parser.getName();
				if (tag.equals("singn_content")) {
					// nextText() leaves the parser on the element's end tag, so the following
					// next() carries on after the element; a repeated tag overwrites the earlier
					// value.
					sign.setContent(parser.nextText());
				} else if (tag.equals("singn_way")) {
					sign.setSign_way(parser.nextText());
				}
				break;
			case XmlPullParser.TEXT:
				parser.getText();
				break;
			case XmlPullParser.END_TAG:
				parser.getName();
				break;
			}
			eventType = parser.next();
		}

		return sign;
	}

}
