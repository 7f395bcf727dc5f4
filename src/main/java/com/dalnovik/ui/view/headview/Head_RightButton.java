/*
 * Header with a title in the right-button layout, inflated once. The title is rewritten on every
 * show, and the view then replaces whatever the header container held. No click handling is
 * attached here.
 */
package com.dalnovik.ui.view.headview;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalnovik.R;

public class Head_RightButton extends AbsHeadView {

	private View view = null;
	public Head_RightButton(){
		
	}
	public Head_RightButton(String text){
		super.setText(text);
	}
	
	@Override
	public void show() {

		if(view == null){
			view = activity.getLayoutInflater().inflate(R.layout.head_right_button, null);			
		}
		TextView textview = (TextView)view.findViewById(R.id.textview);
		textview.setText(text);
		
		((RelativeLayout)headParentView).removeAllViews();
		((RelativeLayout)headParentView).addView(view);
	}
	
	@Override
	public View getView() {
		return view;
	}

}
