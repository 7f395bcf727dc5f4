/*
 * Unfixed-style page that sets only its head; callers supply the body through
 * Page_UnSolid.setBody(String).
 */
package com.dalnovik.ui.page;

import com.dalnovik.ui.view.headview.Head_LogoRegister;

/** 
* 首页
*/
public class Page_FirstPage extends Page_UnSolid {
	
	public static final String id = "0000";

	public Page_FirstPage() {
		super.setHead(new Head_LogoRegister());
	}
}
