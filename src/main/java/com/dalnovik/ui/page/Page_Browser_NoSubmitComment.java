/*
 * Runs Page_Browser's constructor first, then replaces its head and its id "57" body with a new
 * head and the body for id "59".
 */
package com.dalnovik.ui.page;

import com.dalnovik.ui.view.bodyview.Factory_Body;
import com.dalnovik.ui.view.headview.Head_LeftRightButton;

/** 
* 不带评论的文本浏览
*/
public class Page_Browser_NoSubmitComment extends Page_Browser {

	public static final String id = "59";

	public Page_Browser_NoSubmitComment() {
		super.setHead(new Head_LeftRightButton());
		super.setBody(Factory_Body.createBodyView(id));
	}

}
