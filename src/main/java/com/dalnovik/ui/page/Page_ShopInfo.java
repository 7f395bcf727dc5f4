/*
 * Fixed-style page with a right-button head titled 分店详情 and the body Factory_Body builds for id
 * "69", its sureStyle key.
 */
package com.dalnovik.ui.page;

import com.dalnovik.ui.view.bodyview.Factory_Body;
import com.dalnovik.ui.view.headview.Head_RightButton;

/** 
* 分店详情
*/
public class Page_ShopInfo extends Page_Solid {

	public static final String id = "69";

	public Page_ShopInfo() {
		super.setHead(new Head_RightButton("分店详情"));
		super.setBody(Factory_Body.createBodyView(id));
	}
	
}
