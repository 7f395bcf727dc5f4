/*
 * Fixed-style page with a left-button head and the body Factory_Body builds for id "53", its key
 * in sureStyle.
 */
package com.dalnovik.ui.page;

import com.dalnovik.ui.view.bodyview.Factory_Body;
import com.dalnovik.ui.view.headview.Head_LeftButton;

/** 
* 支付充值操作，也就是支付页面
*/
public class Page_PayOrder extends Page_Solid {

	public static final String id = "53";

	public Page_PayOrder() {
		super.setHead(new Head_LeftButton());
		super.setBody(Factory_Body.createBodyView(id));
	}

}
