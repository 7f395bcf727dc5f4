/*
 * Reads an order action reply with a pull parser into one MyOrderCancelResult. Only a start tag
 * named result is used: its element text goes to setResult, which trims it. Every other tag, text
 * and end tag is stepped past, so a reply with no result element returns an object whose result
 * stays null.
 */
package com.dalnovik.parser.myordercancel;

import java.io.IOException;

import org.dns.framework.entity.BaseEntity;
import org.dns.framework.parser.AbstractBaseParser;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * 个人中心订单取消、删除、评价接口处理类
 * 
 *
 */

public class MyOrderCancelParser extends AbstractBaseParser{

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
		MyOrderCancelResult result = new MyOrderCancelResult();
		String tagName = "";
			int eventType = parser.getEventType();
      
            while (eventType != XmlPullParser.END_DOCUMENT) {  
                switch (eventType) {  
                case XmlPullParser.START_DOCUMENT:  
                	// nextTag moves to the root start tag and the loop's next passes it, so only
                	// tags inside the root reach the START_TAG case.
                	parser.nextTag();
                    break;  
                case XmlPullParser.START_TAG:
                	tagName = parser.getName(); 
                	if (tagName.equals("result")) { 
                         // If several result elements appear, each one overwrites the value stored
                         // before it.
                         result.setResult(parser.nextText());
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
        return result;
	}

}
