/*
 * Fixed-style page with a left-button head and the body Factory_Body builds for id "3005", its key
 * in sureStyle.
 */
package com.dalnovik.ui.page;

import com.dalnovik.ui.view.bodyview.Factory_Body;
import com.dalnovik.ui.view.headview.Head_LeftButton;

/** 
* 购物详情
*/
public class Page_ShoppingInfo extends Page_Solid {

	public static final String id = "3005";

	public Page_ShoppingInfo() {
		super.setHead(new Head_LeftButton());
		super.setBody(Factory_Body.createBodyView(id));
	}

}
