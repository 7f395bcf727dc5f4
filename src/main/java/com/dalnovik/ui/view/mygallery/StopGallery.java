/*
 * Gallery that moves only by dragging and treats a short touch as a click on the currently
 * selected item rather than on the touched one.
 */
package com.dalnovik.ui.view.mygallery;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.AdapterView;
import android.widget.Gallery;

public class StopGallery extends Gallery {

	public StopGallery(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public StopGallery(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public StopGallery(Context context) {
		super(context);
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		// Returning false skips Gallery's fling handling, so a fast swipe starts no fling.
		return false;
	}
	
	private final int DIS = 10;
	private int downX = 0;

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		boolean isClick = false;

		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downX = (int) event.getX();
			break;
		case MotionEvent.ACTION_UP:
			int upX = (int) event.getX();
			// Example: down at x=100 and up at 108 gives 8, within DIS, so a click; up at 115
			// gives 15 and counts as a drag.
			if (Math.abs(upX - downX) > DIS) {/* 移动像素大于DIS时 */
				isClick = false;
			} else {
				isClick = true;
			}
			break;
		default:
		}

		int position = this.getSelectedItemPosition();
		AdapterView.OnItemClickListener listener = this.getOnItemClickListener();
		// On a click the UP event never reaches super, and the listener gets no parent and id 0.
		if (isClick && listener != null) {
			listener.onItemClick(null /* parent */, this.getSelectedView(),
					position, 0L /* id */);

			return false;
		}
		return super.onTouchEvent(event);
	}
}
