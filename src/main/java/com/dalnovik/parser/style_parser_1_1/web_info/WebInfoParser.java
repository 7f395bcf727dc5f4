/*
 * Reads a reply into a WebInfo by checking every start tag and keeping the text of each url
 * element. If several url tags appear, the last one wins; with none, the url stays null.
 */
package com.dalnovik.parser.style_parser_1_1.web_info;

import java.io.IOException;

import org.dns.framework.entity.BaseEntity;
import org.dns.framework.parser.AbstractBaseParser;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * 网页信息解析类 (style id 57): reads the url tag.
 */
public class WebInfoParser extends AbstractBaseParser {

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
		WebInfo info = new WebInfo();
		int eventType = parser.getEventType();
		while (eventType != XmlPullParser.END_DOCUMENT) {
			switch (eventType) {
			case XmlPullParser.START_DOCUMENT:
				// Moves onto the root start tag, which the next() at the bottom of the loop then
				// steps past.
				parser.nextTag();
				break;
			case XmlPullParser.START_TAG:
				if (parser.getName().equals("url")) {
					// trim drops whitespace and line breaks around the address inside the tag.
					info.setUrl(parser.nextText().trim());
				}
				break;
			}
			eventType = parser.next();
		}
		return info;
	}

}
