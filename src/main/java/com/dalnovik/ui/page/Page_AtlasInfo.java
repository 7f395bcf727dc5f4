/*
 * Fixed-style page pairing a left-right-button head with the body Factory_Body builds for id
 * "3004", its key in sureStyle.
 */
package com.dalnovik.ui.page;

import com.dalnovik.ui.view.bodyview.Factory_Body;
import com.dalnovik.ui.view.headview.Head_LeftRightButton;

/** 
* 图集详情
*/
public class Page_AtlasInfo extends Page_Solid {

	public static final String id = "3004";

	public Page_AtlasInfo() {
		super.setHead(new Head_LeftRightButton());
		super.setBody(Factory_Body.createBodyView(id));
	}

}
