/*
 * Fixed-style page with a left-button head and the body Factory_Body builds for id "3002", its key
 * in sureStyle.
 */
package com.dalnovik.ui.page;

import com.dalnovik.ui.view.bodyview.Factory_Body;
import com.dalnovik.ui.view.headview.Head_LeftButton;

/** 
* 优惠劵详情
*/
public class Page_CouponInfo extends Page_Solid {

	public static final String id = "3002";

	public Page_CouponInfo() {
		super.setHead(new Head_LeftButton());
		super.setBody(Factory_Body.createBodyView(id));
	}

}
