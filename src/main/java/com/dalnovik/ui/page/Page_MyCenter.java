/*
 * Page built directly on AbsPage rather than Page_Solid, with an untitled text head and the body
 * Factory_Body builds for id "2".
 */
package com.dalnovik.ui.page;

import com.dalnovik.ui.view.bodyview.Factory_Body;
import com.dalnovik.ui.view.headview.Head_Text;

/** 
* 个人中心
*/
public class Page_MyCenter extends AbsPage {

	public static final String id = "2";
	
	/**
	 * 个人中心
	 */
	public Page_MyCenter(){
		super.setHead(new Head_Text());
		super.setBody(Factory_Body.createBodyView(id));
	}

}
