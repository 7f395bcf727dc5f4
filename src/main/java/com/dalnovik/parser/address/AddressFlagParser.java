/*
 * Reads an address edit reply into AddressFlag. operation, count and default_flag are trimmed and
 * converted to typed values, and the remaining tags are copied as raw text. Tags it does not know
 * are skipped, and a repeated tag overwrites the earlier value.
 */
package com.dalnovik.parser.address;

import java.io.IOException;

import org.dns.framework.entity.BaseEntity;
import org.dns.framework.parser.AbstractBaseParser;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * 地址编辑标志解析类 (style id 62). operation "mod" means modify, anything else add;
 * default_flag "0" marks the default address, as in the address request.
 */
public class AddressFlagParser extends AbstractBaseParser {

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
		AddressFlag flag = new AddressFlag();
		int eventType = parser.getEventType();
		while (eventType != XmlPullParser.END_DOCUMENT) {
			switch (eventType) {
			case XmlPullParser.START_DOCUMENT:
				// Moves to the root start tag, which the following next() steps past, so the root
				// element is never matched below.
				parser.nextTag();
				break;
			case XmlPullParser.START_TAG:
				String tag = parser.getName();
				if (tag.equals("operation")) {
					// Only "mod" after trimming means modify. For example " mod " gives isAdd
					// false, while "MOD" or an empty tag gives true (add).
					flag.setAdd(!parser.nextText().trim().equals("mod"));
				} else if (tag.equals("count")) {
					// A count that is not a number throws, and the base parser turns that into
					// an ErrorCode.
					flag.setCount(Integer.parseInt(parser.nextText().trim()));
				} else if (tag.equals("default_flag")) {
					// The comparison is exact after trimming: " 0 " gives true, while "1" or ""
					// gives false.
					flag.setIsDefault(parser.nextText().trim().equals("0"));
				} else if (tag.equals("address_id")) {
					// These address fields are stored without trimming, unlike the three flags
					// above.
					flag.setCurrentId(parser.nextText());
				} else if (tag.equals("person")) {
					flag.setPerson(parser.nextText());
				} else if (tag.equals("address")) {
					flag.setAddress(parser.nextText());
				} else if (tag.equals("post")) {
					flag.setPost(parser.nextText());
				} else if (tag.equals("tel")) {
					flag.setTel(parser.nextText());
				} else if (tag.equals("mail")) {
					flag.setMail(parser.nextText());
				}
				break;
			}
			eventType = parser.next();
		}
		return flag;
	}

}
