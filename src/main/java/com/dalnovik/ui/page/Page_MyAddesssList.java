/*
 * Fixed-style page with a right-button head titled 我的地址 and the body Factory_Body builds for id
 * "61", its sureStyle key.
 */
package com.dalnovik.ui.page;

import com.dalnovik.ui.view.bodyview.Factory_Body;
import com.dalnovik.ui.view.headview.Head_RightButton;

/** 
* 我的地址列表
*/
public class Page_MyAddesssList extends Page_Solid {

	public static final String id = "61";

	public Page_MyAddesssList() {
		super.setHead(new Head_RightButton("我的地址"));
		super.setBody(Factory_Body.createBodyView(id));
	}
	
}
