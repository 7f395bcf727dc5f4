/*
 * Builds a page on AbsPage with a left-button head and the Factory_Body body for id "100001", and
 * keeps the head in its own field so that setTitle can change its text later.
 */
package com.dalnovik.ui.page;

import com.dalnovik.ui.view.bodyview.Factory_Body;
import com.dalnovik.ui.view.headview.AbsHeadView;
import com.dalnovik.ui.view.headview.Head_LeftButton;

/** 
* 微博详情
*/

public class Page_WeiboInfo extends AbsPage {

	public static final String id = "100001";

	private AbsHeadView head = null;

	/**
	 * 微博详情
	 */
	public Page_WeiboInfo() {
		head = new Head_LeftButton();
		super.setHead(head);
		super.setBody(Factory_Body.createBodyView(id));
	}

	/**
	 * 设置标题
	 * 
	 * @param title
	 */
	public void setTitle(String title) {
		head.setText(title);
	}
}
