/*
 * Gallery whose touch interception is decided by a gesture detector: taps and presses stay with
 * child views, a detected scroll is intercepted and driven through the gallery's own scrolling,
 * and flings are ignored.
 */
package com.dalnovik.ui.view.mygallery;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.Gallery;

public class MulitGallery extends Gallery {

	private Context mContext;

	private GestureDetector gd;

	public MulitGallery(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		// mGesture is a field initializer, so it is already set when this runs and the detector
		// gets a live listener.
		gd = new GestureDetector(mContext, mGesture);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		return gd.onTouchEvent(ev);
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		return false;
	}

	private GestureDetector.SimpleOnGestureListener mGesture = new GestureDetector.SimpleOnGestureListener() {

		@Override
		public boolean onSingleTapUp(MotionEvent e) {
			return false;
		}

		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2,
				float distanceX, float distanceY) {
			return MulitGallery.this.onScroll(e1, e2, distanceX, distanceY);
		}

		@Override
		public boolean onDown(MotionEvent e) {
			MulitGallery.this.onDown(e);
			return super.onDown(e);
		}

	};
}
