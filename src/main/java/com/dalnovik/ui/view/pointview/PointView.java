/*
 * Row of centred dot indicators: setPointNum rebuilds one dot per page and updatePoint marks one
 * as current. updatePoint does nothing until setPointNum has run.
 */
package com.dalnovik.ui.view.pointview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.dalnovik.R;

public class PointView extends LinearLayout {

	private Context context = null;
	private ImageView[] points = null;

	public PointView(Context context) {
		super(context);
		this.context = context;
		this.setOrientation(HORIZONTAL);
		this.setGravity(Gravity.CENTER_HORIZONTAL);
	}

	public PointView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		this.setOrientation(HORIZONTAL);
		this.setGravity(Gravity.CENTER_HORIZONTAL);
	}

	public void updatePoint(int position) {
		if (points != null) {
			// A position outside 0..length-1 matches no index, so every dot is drawn unselected.
			for (int i = 0; i < points.length; i++) {
				if (i == position) {
					points[position].setImageResource(R.drawable.pointed);
				} else {
					points[i].setImageResource(R.drawable.point);
				}
			}
		}
	}

	public void removeAllPointView() {
		this.removeAllViews();
	}

	public void setPointNum(int num) {
		// Old dots are removed first so repeated calls do not stack rows; num 0 leaves the row
		// empty.
		removeAllPointView();
		points = new ImageView[num];
		for (int i = 0; i < points.length; i++) {
			points[i] = new ImageView(context);
			// 5 px on each side spaces the dots.
			points[i].setPadding(5, 0, 5, 0);
			points[i].setImageResource(R.drawable.point);
			this.addView(points[i]);
		}
	}
}
