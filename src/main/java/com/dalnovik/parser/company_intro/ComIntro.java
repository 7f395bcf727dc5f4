/*
 * Holds the two strings a company introduction reply carries, an image URL and a description text.
 * ComIntroParser fills them through the setters, and callers read them back through the getters.
 */
package com.dalnovik.parser.company_intro;

import org.dns.framework.entity.BaseEntity;

/**
 * 公司介绍接口实体类
 * 
 *
 */

public class ComIntro extends BaseEntity{
	
	//图片url
	private String url = null;
	//公司详细介绍
	private String descr = null;
	
	//公司介绍图片url
    public void setImgUrl (String _url) {
    	url = _url;	
    }
    public String getImgUrl () {
    	return url;
    }
    
    //公司详细介绍
    public void setDescr(String _descr){
    	descr = _descr;
    }
    public String getDescr() {
    	return descr;
    }
}
