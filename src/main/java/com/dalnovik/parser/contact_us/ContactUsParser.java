/*
 * Reads a contact details XML reply with a pull parser into one ContactUs. Ten tag names map onto
 * nine setters: logo, web, wap, mail, tel, fax, address, longitude and latitude each fill their
 * own field, while title and name both fill the name. Unknown tags, text and end tags are only
 * stepped past, so any field whose tag is absent is left as ContactUs leaves it.
 */
package com.dalnovik.parser.contact_us;

import java.io.IOException;

import org.dns.framework.entity.BaseEntity;
import org.dns.framework.parser.AbstractBaseParser;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * 联系我们解析类
 * 
 *
 */

public class ContactUsParser extends AbstractBaseParser{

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
		ContactUs us = new ContactUs();
		String tagName = "";
			int eventType = parser.getEventType();
      
            while (eventType != XmlPullParser.END_DOCUMENT) {  
                switch (eventType) {  
                case XmlPullParser.START_DOCUMENT:  
                	// nextTag moves to the root start tag, and the next call at the loop's end
                	// passes it, so only tags inside the root are matched.
                	parser.nextTag();
                    break;  
                case XmlPullParser.START_TAG:
                	tagName = parser.getName(); 
                	if (tagName.equals("logo")) { 
                         us.setLogo(parser.nextText());
                    } else if (tagName.equals("title") || tagName.equals("name")) { 
                    	us.setName(parser.nextText());
                    } else if (tagName.equals("web")) { 
                    	us.setWeb(parser.nextText());
                    } else if (tagName.equals("wap")) { 
                    	us.setWap(parser.nextText());
                    } else if (tagName.equals("mail")) { 
                    	us.setMail(parser.nextText());
                    } else if (tagName.equals("tel")) { 
                    	us.setTel(parser.nextText());
                    } else if (tagName.equals("fax")) { 
                    	us.setFax(parser.nextText());
                    } else if (tagName.equals("address")) { 
                    	us.setAddress(parser.nextText());
                    } else if (tagName.equals("longitude")) { 
                    	us.setLongitude(parser.nextText());
                    } else if (tagName.equals("latitude")) { 
                    	us.setLatitude(parser.nextText());
                    }
                    break;  
                // Text inside a matched element has already been consumed by nextText; only text
                // outside those elements, such as whitespace between tags, arrives here and is
                // dropped.
                case XmlPullParser.TEXT:  
                	parser.getText();  
                    break;  
                case XmlPullParser.END_TAG:
                	tagName = parser.getName();  
                    break;  
                }
                eventType = parser.next();
            }
        return us;
	}

}
