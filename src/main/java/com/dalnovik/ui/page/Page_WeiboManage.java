/*
 * Fixed-style page with a left-button head and the body Factory_Body builds for id "54", its key
 * in sureStyle.
 */
package com.dalnovik.ui.page;

import com.dalnovik.ui.view.bodyview.Factory_Body;
import com.dalnovik.ui.view.headview.Head_LeftButton;

/** 
* 微博管理模块
*/
public class Page_WeiboManage extends Page_Solid {

	public static final String id = "54";

	public Page_WeiboManage() {
		super.setHead(new Head_LeftButton());
		super.setBody(Factory_Body.createBodyView(id));
	}
	
}
