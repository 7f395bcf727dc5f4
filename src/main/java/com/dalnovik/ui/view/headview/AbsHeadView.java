/*
 * Base for header views, holding the title text that subclasses display in show.
 */
package com.dalnovik.ui.view.headview;

import com.dalnovik.ui.view.AbsView;

public abstract class AbsHeadView extends AbsView{

	public String text = null;
	
	
	public void setText(String text){
		this.text = text;
	}
}
