/*
 * Runs Page_Browser's constructor first, then replaces its head and its id "57" body with a new
 * head and the body for id "60".
 */
package com.dalnovik.ui.page;

import com.dalnovik.ui.view.bodyview.Factory_Body;
import com.dalnovik.ui.view.headview.Head_LeftRightButton;

/** 
* 带评论的文本浏览
*/
public class Page_Browser_SubmitComment extends Page_Browser {

	public static final String id = "60";

	public Page_Browser_SubmitComment() {
		super.setHead(new Head_LeftRightButton());
		super.setBody(Factory_Body.createBodyView(id));
	}

}
