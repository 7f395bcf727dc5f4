/*
 * Base for pages whose body is chosen at run time: setBody(String) turns a style id into a body
 * through Factory_Body.
 */
package com.dalnovik.ui.page;

import com.dalnovik.ui.view.bodyview.Factory_Body;

/** 
* 不固定样式的页面总划规<p>
*/
public class Page_UnSolid extends AbsPage {

	/**
	 *  设置body，，，传入的值可以在Factory_Body里面查找到
	 * @param style_id
	 */
	public void setBody(String style_id) {
		super.setBody(Factory_Body.createBodyView(style_id));
	}
}
