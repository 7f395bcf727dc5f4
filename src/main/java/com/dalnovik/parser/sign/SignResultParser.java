/*
 * Steps through an XmlPullParser event stream up to END_DOCUMENT and returns a SignResult holding
 * the text of the last result element seen. Other tags and events are passed over. As in
 * SignParser, the start tag reached straight from the document start is skipped, so a root element
 * named result is never read.
 */
package com.dalnovik.parser.sign;

import java.io.IOException;

import org.dns.framework.entity.BaseEntity;
import org.dns.framework.parser.AbstractBaseParser;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class SignResultParser extends AbstractBaseParser {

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
		SignResult signResult = new SignResult();
		int eventType = parser.getEventType();
		while (eventType != XmlPullParser.END_DOCUMENT) {
			switch (eventType) {
			case XmlPullParser.START_DOCUMENT:
				parser.nextTag();
				break;
			case XmlPullParser.START_TAG:
				String tag = parser.getName();
				if (tag.equals("result")) {
					signResult.setResult(parser.nextText());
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

		return signResult;
	}

}
