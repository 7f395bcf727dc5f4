/*
 * Reads an address add or modify reply into an OperationAddressResult, keeping only the trimmed
 * text of the result tag. If result appears more than once, the last one wins.
 */
package com.dalnovik.parser.address;

import java.io.IOException;

import org.dns.framework.entity.BaseEntity;
import org.dns.framework.parser.AbstractBaseParser;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * 地址新增/修改结果解析类: reads the result tag only.
 */
public class OperationAddressParser extends AbstractBaseParser {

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
		OperationAddressResult result = new OperationAddressResult();
		int eventType = parser.getEventType();
		while (eventType != XmlPullParser.END_DOCUMENT) {
			switch (eventType) {
			case XmlPullParser.START_DOCUMENT:
				// Steps to the root start tag; the next() below moves past it.
				parser.nextTag();
				break;
			case XmlPullParser.START_TAG:
				if (parser.getName().equals("result")) {
					// Trimmed so that whitespace around the value does not affect comparisons; an
					// empty element gives "" rather than null.
					result.setResult(parser.nextText().trim());
				}
				break;
			}
			eventType = parser.next();
		}
		return result;
	}

}
