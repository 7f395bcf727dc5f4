/*
 * Fixed-style page with a text head titled 注册 and the Factory_Body body for id "1", its key in
 * sureStyle.
 */
package com.dalnovik.ui.page;

import com.dalnovik.ui.view.bodyview.Factory_Body;
import com.dalnovik.ui.view.headview.Head_Text;

/** 
* 注册页面
*/
public class Page_Register extends Page_Solid {

	public static final String id = "1";

	public Page_Register() {
		super.setHead(new Head_Text("注册"));
		super.setBody(Factory_Body.createBodyView(id));
	}
	
}
