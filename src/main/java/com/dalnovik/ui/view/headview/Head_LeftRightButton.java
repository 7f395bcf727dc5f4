/*
 * Header with a title and a back button, inflated on the first show and re-attached to the header
 * container on every call. The text is written into the view on each show, so a setText between
 * calls takes effect. Pressing back calls tagGroup.LastAbsPageShow with null.
 */
package com.dalnovik.ui.view.headview;

import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalnovik.R;

public class Head_LeftRightButton extends AbsHeadView implements
		View.OnClickListener {

	private View view = null;

	public Head_LeftRightButton() {

	}

	public Head_LeftRightButton(String text) {
		super.setText(text);
	}

	@Override
	public void show() {
		if (view == null) {
			view = activity.getLayoutInflater().inflate(
					R.layout.head_leftright_button, null);
			Button back = (Button) view.findViewById(R.id.back);
			back.setOnClickListener(this);

		}
		TextView textview = (TextView) view.findViewById(R.id.textview);
		textview.setText(text);
		((RelativeLayout) headParentView).removeAllViews();
		((RelativeLayout) headParentView).addView(view);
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
