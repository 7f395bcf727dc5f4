/*
 * Turns a login reply into a LoginResult. A dns start tag creates the result object, and the text
 * that follows a result or msg start tag is stored as its result or message.
 */
package com.dalnovik.parser.login;

import java.io.IOException;

import org.dns.framework.entity.BaseEntity;
import org.dns.framework.parser.AbstractBaseParser;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class LoginParser extends AbstractBaseParser {
	private final String DNS = "dns";
	private final String RESULT = "result";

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
		LoginResult lr = null;
		String tagName = "";
		int eventType = parser.getEventType();

		while (eventType != XmlPullParser.END_DOCUMENT) {
			switch (eventType) {
			case XmlPullParser.START_DOCUMENT:
				break;
			case XmlPullParser.START_TAG:// 相当于new
				tagName = parser.getName();

				// lr is null until a dns start tag is seen, so result and msg are expected to sit
				// inside the dns element.
				if (DNS.equals(tagName)) {
					lr = new LoginResult();
				}
				break;
			case XmlPullParser.TEXT:
				String value = parser.getText();
				if (RESULT.equals(tagName)) {
					lr.setResult(value);
				} else if ("msg".equals(tagName)) {
					lr.setMsg(value);
				}
				// Clearing tagName ties each text event to the start tag just before it. For
				// example, the whitespace between </result> and <msg> would otherwise be stored as
				// a second result value over the real one.
				tagName = null;

				break;
			case XmlPullParser.END_TAG:
				parser.getName();
				break;
			}
			eventType = parser.next();
		}
		return lr;
	}

}
