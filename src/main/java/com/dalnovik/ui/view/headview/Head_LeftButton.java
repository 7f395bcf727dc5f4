/*
 * Header with a title and a back button, inflated on the first show and then re-added to the
 * header container on each call. The title is written only at inflation, so setText after the
 * first show does not change what is displayed. A back press is passed to tagGroup.LastAbsPageShow
 * with null.
 */
package com.dalnovik.ui.view.headview;

import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalnovik.R;

public class Head_LeftButton extends AbsHeadView implements View.OnClickListener {

	private View view = null;
	
	public Head_LeftButton(){
		
	}
	public Head_LeftButton(String text){
		super.setText(text);
	}
	
	@Override
	public void show() {
		if(view == null){
			view = activity.getLayoutInflater().inflate(R.layout.head_left_button, null);
			TextView title = (TextView)view.findViewById(R.id.textview);
			title.setText(text);
			Button back = (Button)view.findViewById(R.id.back);
			back.setOnClickListener(this);
		}
		((RelativeLayout)headParentView).removeAllViews();
		((RelativeLayout)headParentView).addView(view);
	}
	
	@Override
	public void onClick(View v) {
		tagGroup.LastAbsPageShow(null);		
	}
	@Override
	public View getView() {
		return view;
	}

}
