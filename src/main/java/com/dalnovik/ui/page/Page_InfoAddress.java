/*
 * Fixed-style page with a right-button head titled 添加地址 and the body Factory_Body builds for id
 * "62", its sureStyle key.
 */
package com.dalnovik.ui.page;

import com.dalnovik.ui.view.bodyview.Factory_Body;
import com.dalnovik.ui.view.headview.Head_RightButton;

/** 
* 添加地址
*/
public class Page_InfoAddress extends Page_Solid {

	public static final String id = "62";

	public Page_InfoAddress() {
		super.setHead(new Head_RightButton("添加地址"));
		super.setBody(Factory_Body.createBodyView(id));
	}
	
}
