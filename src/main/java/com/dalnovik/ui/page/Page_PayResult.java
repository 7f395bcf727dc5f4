/*
 * Fixed-style page with a right-button head and the body Factory_Body builds for id "3006", its
 * key in sureStyle.
 */
package com.dalnovik.ui.page;

import com.dalnovik.ui.view.bodyview.Factory_Body;
import com.dalnovik.ui.view.headview.Head_RightButton;

/** 
* 支付结果
*/
public class Page_PayResult extends Page_Solid {

	public static final String id = "3006";

	public Page_PayResult() {
		super.setHead(new Head_RightButton());
		super.setBody(Factory_Body.createBodyView(id));
	}

}
