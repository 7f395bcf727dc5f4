/*
 * Walks the XML pull events of an about-us reply and copies the text of the year, name, web and
 * logo elements into a new AboutUs. Unknown tags are passed over.
 */
package com.dalnovik.parser.about_us;

import java.io.IOException;

import org.dns.framework.entity.BaseEntity;
import org.dns.framework.parser.AbstractBaseParser;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * 关于我们解析类 (style id 4): reads year, name, web and logo.
 */
public class AboutUsParser extends AbstractBaseParser {

	@Override
	public String getBackTestXML() {
		return null;
	}

	@Override
	public String getSendXML() {
		return null;
	}

	/**
	 * nextText leaves the parser on the element's end tag, so the next() at the bottom moves on to
	 * what follows it. A tag that holds child elements makes nextText throw.
	 */
	@Override
	public BaseEntity myParser(XmlPullParser parser)
			throws XmlPullParserException, IOException {
		AboutUs us = new AboutUs();
		int eventType = parser.getEventType();
		while (eventType != XmlPullParser.END_DOCUMENT) {
			switch (eventType) {
			case XmlPullParser.START_DOCUMENT:
				// Moves to the root start tag; the next() below steps past it.
				parser.nextTag();
				break;
			case XmlPullParser.START_TAG:
				String tag = parser.getName();
				// Tag names are compared case-sensitively, and the text is stored untrimmed.
				if (tag.equals("year")) {
					us.setYear(parser.nextText());
				} else if (tag.equals("name")) {
					us.setName(parser.nextText());
				} else if (tag.equals("web")) {
					us.setWeb(parser.nextText());
				} else if (tag.equals("logo")) {
					us.setLogo(parser.nextText());
				}
				break;
			}
			eventType = parser.next();
		}
		return us;
	}

}
