/*
 * Fixed-style page with a right-button head and the body Factory_Body builds for id "6", its key
 * in sureStyle.
 */
package com.dalnovik.ui.page;

import com.dalnovik.ui.view.bodyview.Factory_Body;
import com.dalnovik.ui.view.headview.Head_RightButton;

/** 
* 我要互动
*/
public class Page_Interaction extends Page_Solid {

	public static final String id = "6";

	public Page_Interaction() {
		super.setHead(new Head_RightButton());
		super.setBody(Factory_Body.createBodyView(id));
	}

}
