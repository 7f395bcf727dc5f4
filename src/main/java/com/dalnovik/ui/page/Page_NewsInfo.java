/*
 * Fixed-style page with a left-right-button head and the body Factory_Body builds for id "3003",
 * its key in sureStyle.
 */
package com.dalnovik.ui.page;

import com.dalnovik.ui.view.bodyview.Factory_Body;
import com.dalnovik.ui.view.headview.Head_LeftRightButton;

/** 
* 新闻详情
*/
public class Page_NewsInfo extends Page_Solid {

	public static final String id = "3003";

	public Page_NewsInfo() {
		super.setHead(new Head_LeftRightButton());
		super.setBody(Factory_Body.createBodyView(id));
	}

}
