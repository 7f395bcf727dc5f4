/*
 * Fixed-style page with a left-right-button head and the Factory_Body body for id "57"; its two
 * subclasses replace both after this constructor runs.
 */
package com.dalnovik.ui.page;

import com.dalnovik.ui.view.bodyview.Factory_Body;
import com.dalnovik.ui.view.headview.Head_LeftRightButton;

/** 
* 浏览 <br />
* 实际上这个该文本浏览
*/
public class Page_Browser extends Page_Solid {

	public static final String id = "57";

	public Page_Browser() {
		super.setHead(new Head_LeftRightButton());
		super.setBody(Factory_Body.createBodyView(id));
	}

}
