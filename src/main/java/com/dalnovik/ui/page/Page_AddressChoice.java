/*
 * Fixed-style page with a right-button head titled 地址选择 and the body Factory_Body builds for id
 * "63", the key sureStyle maps to this class.
 */
package com.dalnovik.ui.page;

import com.dalnovik.ui.view.bodyview.Factory_Body;
import com.dalnovik.ui.view.headview.Head_RightButton;

/** 
* 地址选择
*/
public class Page_AddressChoice extends Page_Solid {

	public static final String id = "63";

	public Page_AddressChoice() {
		super.setHead(new Head_RightButton("地址选择"));
		super.setBody(Factory_Body.createBodyView(id));
	}
	
}
