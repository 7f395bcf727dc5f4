/*
 * Bottom-bar tab: a vertical stack of an icon over a one-line caption, sized to a fifth of
 * GlobalAttribute.ScreenWidth so five tabs fill a row. Each tab owns its own TagButtonPageManager
 * holding its page stack. Icon, background and text colour setters only store values, which take
 * effect on the next setIsSelectStyle call, where the selected or unselected set is applied.
 */
package com.dalnovik.ui.view.tagview;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalnovik.tool.GlobalAttribute;
import com.dalnovik.ui.page.AbsPage;

public class TagButton extends LinearLayout {

	private ImageView imgIcon = null;
	private TextView textView = null;

	/**
	 * Public, and written here only by setIsSelectStyle.
	 */
	public boolean isSelect = false;// 按钮是否被选中

	private int selectIcon = 0;
	private int unSelectIcon = 0;
	private int selectBg = 0x0;
	private int unSelectBg = 0x0;
	private int selectColor = 0x0;
	private int unSelectColor = 0x0;
	private final int num = 5;

	private TagButtonPageManager pageManager = null;

	public TagButton(Context context) {
		super(context);
		this.setOrientation(LinearLayout.VERTICAL);
		initView(context);
		pageManager = new TagButtonPageManager();
		// Integer division: a 720 px screen gives 144 px per tab; ScreenWidth must already be set
		// when the tab is built.
		setLayoutParams(new LayoutParams(GlobalAttribute.ScreenWidth / num,
				LayoutParams.WRAP_CONTENT));
	}

	public TagButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.setOrientation(LinearLayout.VERTICAL);
		initView(context);
		pageManager = new TagButtonPageManager();
		setLayoutParams(new LayoutParams(GlobalAttribute.ScreenWidth / num,
				LayoutParams.WRAP_CONTENT));
	}

	public void addPage(AbsPage absPage) {
		// Pages go to this tab's own stack, independent of other tabs.
		pageManager.addPage(absPage);
	}

	public TagButtonPageManager getTagButtonPageManager() {
		return pageManager;
	}

	public String getName() {
		return textView.getText().toString().trim();
	}

	private void initView(Context context) {
		imgIcon = new ImageView(context);
		LayoutParams pp = new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		pp.gravity = Gravity.CENTER;// 居中
		pp.topMargin = 10;// 设定与顶部的距离
		imgIcon.setLayoutParams(pp);
		// The icon is added before the caption so it sits on top in the vertical layout.
		this.addView(imgIcon);

		textView = new TextView(context);
		LayoutParams tp = new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		tp.gravity = Gravity.CENTER;

		textView.setGravity(Gravity.CENTER_HORIZONTAL);
		textView.setLayoutParams(tp);
		textView.setTextSize(12f);
		textView.setSingleLine(true);
		// Four ems wide, one line and ellipsized at the end, so long captions are cut rather than
		// wrapping or widening the tab.
		textView.setEms(4);
		textView.setEllipsize(TextUtils.TruncateAt.END);
		this.addView(textView);
	}

	public void setSelectedIcon(int icon) {
		selectIcon = icon;
	}

	public void setUnSelectedIcon(int icon) {
		unSelectIcon = icon;
	}

	public void setSelectedBg(int bg) {
		selectBg = bg;
	}

	public void setUnSelectedBg(int bg) {
		unSelectBg = bg;
	}

	public void setText(String str) {
		textView.setText(str);
	}

	public void setText(int id) {
		textView.setText(id);
	}

	public void setSelectedTextColor(int color) {
		selectColor = color;
	}

	public void setUnSelectedTextColor(int color) {
		unSelectColor = color;
	}

	/** 设置按钮的选中状态,true表示选中,false表示取消选中 */
	public void setIsSelectStyle(boolean selected) {
		isSelect = selected;
		if (isSelect) {
			// The icon is applied as the image view's background, not its image source.
			imgIcon.setBackgroundResource(selectIcon);
			this.setBackgroundResource(selectBg);
			textView.setTextColor(selectColor);
		} else {
			imgIcon.setBackgroundResource(unSelectIcon);
			this.setBackgroundResource(unSelectBg);
			textView.setTextColor(unSelectColor);
		}
	}
}
