/*
 * Reads the personal center reply with a pull parser into one MyCenterResult. The start tags
 * order_count, comment_count, ask_count and url each hand their element text to the matching
 * setter. The counts stay strings, so any conversion to numbers is left to callers. Other tags and
 * text are only stepped past, and a tag that appears twice keeps its last value.
 */
package com.dalnovik.parser.mycenter;

import java.io.IOException;

import org.dns.framework.entity.BaseEntity;
import org.dns.framework.parser.AbstractBaseParser;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * 个人中心接口处理类
 * 
 *
 */

public class MyCenterParser extends AbstractBaseParser{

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
		MyCenterResult mcr = new MyCenterResult();
		String tagName = "";
			int eventType = parser.getEventType();
      
            while (eventType != XmlPullParser.END_DOCUMENT) {  
                switch (eventType) {  
                case XmlPullParser.START_DOCUMENT:  
                	// nextTag lands on the root start tag and the loop's next then passes it, so
                	// the root element is never examined, only its descendants.
                	parser.nextTag();
                    break;  
                case XmlPullParser.START_TAG:
                	tagName = parser.getName(); 
                	// An empty element such as <order_count/> makes nextText return an empty
                	// string, so the count is stored as "" rather than left null.
                	if (tagName.equals("order_count")) { 
                         mcr.setOrderCount(parser.nextText());
                    } else if (tagName.equals("comment_count")) { 
                    	mcr.setCommentCount(parser.nextText());
                    } else if (tagName.equals("ask_count")) { 
                    	mcr.setAskCount(parser.nextText());
                    } else if (tagName.equals("url")) { 
                    	mcr.setUrl(parser.nextText());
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
        return mcr;
	}

}
