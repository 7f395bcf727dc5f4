/* Stand-in for the dns framework's parser base: runs an XmlPullParser over a reply and hands it to myParser. */
package org.dns.framework.parser;

import android.util.Xml;

import java.io.IOException;
import java.io.StringReader;

import org.dns.framework.entity.BaseEntity;
import org.dns.framework.entity.ErrorCode;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public abstract class AbstractBaseParser {

	/** 空的或无效的XML返回ErrorCode */
	public BaseEntity parser(String xml) {
		if (xml == null || xml.trim().length() == 0) {
			return new ErrorCode("empty reply");
		}
		try {
			XmlPullParser p = Xml.newPullParser();
			p.setInput(new StringReader(xml.trim()));
			return myParser(p);
		} catch (Exception e) {
			return new ErrorCode(String.valueOf(e.getMessage()));
		}
	}

	public abstract BaseEntity myParser(XmlPullParser parser)
			throws XmlPullParserException, IOException;

	public abstract String getBackTestXML();

	public abstract String getSendXML();
}
