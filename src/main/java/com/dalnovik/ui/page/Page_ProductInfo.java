/*
 * Fixed-style page with an untitled text head and the Factory_Body body for id "3001", its key in
 * sureStyle.
 */
package com.dalnovik.ui.page;

import com.dalnovik.ui.view.bodyview.Factory_Body;
import com.dalnovik.ui.view.headview.Head_Text;

/** 
* 商品详情
*/
public class Page_ProductInfo extends Page_Solid {

	public static final String id = "3001";

	public Page_ProductInfo() {
		super.setHead(new Head_Text());
		super.setBody(Factory_Body.createBodyView(id));
	}

}
