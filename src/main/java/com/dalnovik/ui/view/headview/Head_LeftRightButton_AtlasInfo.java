/*
 * Shows the left-right header layout in a PopupWindow pinned to the top of the screen, not inside
 * the header container, which show empties. The popup and its offset are built on the first call:
 * y is the height of the logobg drawable, and the popup sits y/2 pixels down, at full width and
 * wrapping its content height. Later calls show the same popup again. The title is set only when
 * the popup is created.
 */
package com.dalnovik.ui.view.headview;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalnovik.R;

public class Head_LeftRightButton_AtlasInfo extends Head_LeftRightButton {
	
	
	private PopupWindow mPopupWindow_Head=null;
	
	private int y = 0;
	public Head_LeftRightButton_AtlasInfo(){
		
	}
	public Head_LeftRightButton_AtlasInfo(String text){
		super.setText(text);
	}
	@Override
	public void show() {
		((RelativeLayout) headParentView).removeAllViews();
			
		if(mPopupWindow_Head==null){
			 y = BitmapFactory.decodeResource(activity.getResources(), R.drawable.logobg)
					.getHeight();
			View popupView = ((LayoutInflater) activity
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
					R.layout.head_leftright_button,
					null);

			final TextView textview = (TextView) popupView.findViewById(R.id.textview);
			textview.setText(text);
			
			mPopupWindow_Head = new PopupWindow(
					popupView,
					ViewGroup.LayoutParams.FILL_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			mPopupWindow_Head.showAtLocation(headParentView, Gravity.TOP,
					0, y/2);			
		}else{
			mPopupWindow_Head.showAtLocation(headParentView, Gravity.TOP,
					0, y/2);	
		}
	}
}
