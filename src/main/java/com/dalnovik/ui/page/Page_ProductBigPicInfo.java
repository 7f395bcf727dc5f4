/*
 * Fixed-style page with a left-right-button head and the body Factory_Body builds for id "3000",
 * the key sureStyle maps to this class.
 */
package com.dalnovik.ui.page;

import com.dalnovik.ui.view.bodyview.Factory_Body;
import com.dalnovik.ui.view.headview.Head_LeftRightButton;

/** 
*  产品的大图展示
*/
public class Page_ProductBigPicInfo extends Page_Solid {

	public static final String id = "3000";

	public Page_ProductBigPicInfo() {
		super.setHead(new Head_LeftRightButton());
		super.setBody(Factory_Body.createBodyView(id));
	}

}
