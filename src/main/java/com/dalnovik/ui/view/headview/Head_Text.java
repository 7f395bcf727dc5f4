/*
 * Title-only header whose layout is inflated on the first show and then swapped into the header
 * container. The title is set only at inflation, so later setText calls do not change the
 * displayed text.
 */
package com.dalnovik.ui.view.headview;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalnovik.R;

public class Head_Text extends AbsHeadView {

	private View view = null;
	
	public Head_Text(){
		
	}
	public Head_Text(String text){
		super.setText(text);
	}
	
	@Override
	public void show() {
		if(view == null){
		    view = activity.getLayoutInflater().inflate(R.layout.head_text, null);
		    TextView textview = (TextView)view.findViewById(R.id.textview);
		    textview.setText(text);
		}
		
	    ((RelativeLayout)headParentView).removeAllViews();
		((RelativeLayout)headParentView).addView(view);
	}

	@Override
	public View getView() {
		return view;
	}

}
