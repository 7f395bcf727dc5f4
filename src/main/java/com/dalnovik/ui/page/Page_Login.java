/*
 * Fixed-style page with a right-button head titled 登录 and the Factory_Body body for id "49", its
 * sureStyle key.
 */
package com.dalnovik.ui.page;

import com.dalnovik.ui.view.bodyview.Factory_Body;
import com.dalnovik.ui.view.headview.Head_RightButton;

/** 
* 登录
*/
public class Page_Login extends Page_Solid {

	public static final String id = "49";

	public Page_Login() {
		super.setHead(new Head_RightButton("登录"));
		super.setBody(Factory_Body.createBodyView(id));
	}
	
}
