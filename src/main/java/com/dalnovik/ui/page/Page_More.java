/*
 * Fixed-style page whose text head shows the title the caller passes in, with the Factory_Body
 * body for id "100000".
 */
package com.dalnovik.ui.page;

import com.dalnovik.ui.view.bodyview.Factory_Body;
import com.dalnovik.ui.view.headview.Head_Text;

/** 
* 更多
*/
public class Page_More extends Page_Solid {

	public static final String id = "100000";

	public Page_More(String title) {
		super.setHead(new Head_Text(title));
		super.setBody(Factory_Body.createBodyView(id));
	}

}
