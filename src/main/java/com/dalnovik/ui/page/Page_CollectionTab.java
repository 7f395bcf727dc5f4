/*
 * Fixed-style page with a right-button head and the Factory_Body body for id "5", its key in
 * sureStyle.
 */
package com.dalnovik.ui.page;

import com.dalnovik.ui.view.bodyview.Factory_Body;
import com.dalnovik.ui.view.headview.Head_RightButton;

public class Page_CollectionTab extends Page_Solid {

	public static final String id = "5";

	public Page_CollectionTab() {
		super.setHead(new Head_RightButton());
		super.setBody(Factory_Body.createBodyView(id));
	}

}
