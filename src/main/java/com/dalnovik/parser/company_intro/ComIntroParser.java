/*
 * Reads a company introduction XML reply with a pull parser and fills one ComIntro. Each start tag
 * named imgurl or descr has its element text stored through the matching setter. Every other tag,
 * text and end tag is only stepped past, so nesting depth does not matter, and a tag that appears
 * twice keeps its last value. A reply with neither tag returns a ComIntro whose fields stay null.
 */
package com.dalnovik.parser.company_intro;

import java.io.IOException;

import org.dns.framework.entity.BaseEntity;
import org.dns.framework.parser.AbstractBaseParser;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * 公司介绍接口解析类
 * 
 *
 */

public class ComIntroParser extends AbstractBaseParser{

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
		ComIntro c = new ComIntro();
		String tagName = "";
			int eventType = parser.getEventType();
      
            while (eventType != XmlPullParser.END_DOCUMENT) {  
                switch (eventType) {  
                case XmlPullParser.START_DOCUMENT:  
                	// nextTag lands on the root start tag, and the loop's next call then moves
                	// past it, so the root element itself never reaches the START_TAG case.
                	parser.nextTag();
                    break;  
                case XmlPullParser.START_TAG:
                	tagName = parser.getName(); 
                	if (tagName.equals("imgurl")) { 
                         // nextText leaves the parser on this element's end tag, so the following
                         // next moves on to whatever comes after it.
                         c.setImgUrl(parser.nextText());
                    } else if (tagName.equals("descr")) { 
                    	c.setDescr(parser.nextText());
                    }
                    break;  
                case XmlPullParser.TEXT:  
                	parser.getText();  
                    break;  
                case XmlPullParser.END_TAG:
                	tagName = parser.getName();  
                    break;  
                }
                eventType = parser.next();
            }
        return c;
	}

}
