/*
 * Fixed-style page with a right-button head and the body Factory_Body builds for id "8", its key
 * in sureStyle.
 */
package com.dalnovik.ui.page;

import com.dalnovik.ui.view.bodyview.Factory_Body;
import com.dalnovik.ui.view.headview.Head_RightButton;

/** 
* 购物中心
*/
public class Page_ShoppingList extends Page_Solid {

	public static final String id = "8";

	public Page_ShoppingList() {
		super.setHead(new Head_RightButton());
		super.setBody(Factory_Body.createBodyView(id));
	}

}
