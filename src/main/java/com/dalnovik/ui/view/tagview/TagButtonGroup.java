/*
 * Builds and drives the bottom tab bar: a menu becomes up to four item tabs plus a trailing "more"
 * tab, and the leftover items are returned. The static currentTagButton index picks which tab's
 * page stack every page operation uses, so back navigation, payment results and cache clearing act
 * on the selected tab. This class pops pages, shows the one beneath and passes result entities to
 * it.
 */
package com.dalnovik.ui.view.tagview;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;

import com.dalnovik.R;
import com.dalnovik.parser.login.LoginResult;
import com.dalnovik.parser.pay_online.MyPayResult;
import com.dalnovik.parser.register.RegisterResult;
import com.dalnovik.parser.style_parser_1_1.menu.Menu_Item;
import com.dalnovik.parser.style_parser_1_1.menu.Menu_List;
import com.dalnovik.tool.GlobalAttribute;
import com.dalnovik.tool.Icon;
import com.dalnovik.tool.Tool;
import com.dalnovik.ui.page.AbsPage;
import com.dalnovik.ui.view.headview.Head_LogoRegister;

import java.util.Vector;

import org.dns.framework.entity.BaseEntity;

public class TagButtonGroup {

	public final static int tagButton0Id = 0;
	public final static int tagButton1Id = 1;
	public final static int tagButton2Id = 2;
	public final static int tagButton3Id = 3;
	public final static int tagButton4Id_more = 4;
	public static final int[] tagButtonIds = new int[] { tagButton0Id,
			tagButton1Id, tagButton2Id, tagButton3Id, tagButton4Id_more };

	/**
	 * Used as an index into tagButtons; static, so shared by all instances, and not changed by
	 * clickTagButtonStyle.
	 */
	public static int currentTagButton = tagButton0Id;// 当前选中的TagButton的下标

	private Activity activity = null;
	private TagButton[] tagButtons = null;
	private LinearLayout bottomLayout = null;

	public TagButtonGroup(Activity activity) {
		this.activity = activity;
	}

	public void clearCachePage() {// 清空当前TagButton缓存的页面
		getTagButtonPageManager().clearAll();
	}

	public String getTagButtonName() {
		return tagButtons[currentTagButton].getName();
	}

	public void addPage(AbsPage absPage) {
		getTagButtonPageManager().addPage(absPage);
	}

	public TagButtonPageManager getTagButtonPageManager() {
		return tagButtons[currentTagButton].getTagButtonPageManager();
	}

	public void UmpayHandle(boolean isSuccess) {
		// The payment result goes to the body view of the page on top of the current tab's stack.
		AbsPage page = getTagButtonPageManager().getLastPage();
		if (null != page && page.getAbsBodyView() != null) {
			page.getAbsBodyView().handle(new MyPayResult(isSuccess));
		}
	}

	public void showFromReduceCount(int reduceCount, BaseEntity baseEntity) {
		TagButtonPageManager pageManager = getTagButtonPageManager();
		// The sign is dropped, so -2 and 2 both pop two pages. Fewer pages than the stack holds
		// must be removed so that a page is left to show.
		int removeCount = Math.abs(reduceCount);
		int size = pageManager.getAbsPageVec().size();
		// Example: size 5 and removeCount 2 remove indices 4 and 3, calling backMethod on each and
		// lowering pageNum to match, then index 2 is shown.
		for (int i = size - 1; i >= (size - removeCount); i--) {
			AbsPage page = pageManager.getAbsPageVec().get(i);
			if (page != null && page.getAbsBodyView() != null) {
				page.getAbsBodyView().backMethod();
			}
			pageManager.getAbsPageVec().remove(i);
			pageManager.reducePageNum();
		}
		AbsPage lastPage = pageManager.getAbsPageVec().get(
				pageManager.getAbsPageVec().size() - 1);
		lastPage.show();
		// Login and register results are not handed to the page being returned to.
		if (baseEntity != null && !(baseEntity instanceof LoginResult)
				&& !(baseEntity instanceof RegisterResult)) {
			lastPage.setBaseEntity(baseEntity);
		}
	}

	private void updateLoginButton(AbsPage absPage) {
		if (null != absPage.getAbsHeadView()
				&& (absPage.getAbsHeadView() instanceof Head_LogoRegister)) {
			Head_LogoRegister head_Logo = (Head_LogoRegister) absPage
					.getAbsHeadView();
			if (GlobalAttribute.isLoginSuccess) {
				head_Logo.setButtonText(R.string.mycenter);
			} else {
				head_Logo.setButtonText(R.string.register);
			}
		}
	}

	public void LastAbsPageShow(BaseEntity baseEntity) {
		// getAbsPage returns the page below the top (index 1 with three pages) or the only one; it
		// is shown before the top is popped.
		AbsPage lastAbsPage = getTagButtonPageManager().getAbsPage();
		if (lastAbsPage != null) {
			lastAbsPage.show();
			if (baseEntity != null
					&& !(baseEntity instanceof LoginResult)
					&& !(baseEntity instanceof RegisterResult)) {
				lastAbsPage.setBaseEntity(baseEntity);
			}
			removePage();
			// The revealed page's header button shows mycenter or register according to the
			// current login flag.
			updateLoginButton(lastAbsPage);
		}
	}

	private void removePage() {
		getTagButtonPageManager().removePage();
	}

	public boolean isPageEmpty() {
		return getTagButtonPageManager().isPageEmpty();
	}

	public void setVisibility(int visibility) {// 设置是否显示底部TagButton
		// Needs initBottomView to have run, as bottomLayout is only set there.
		bottomLayout.setVisibility(visibility);
	}

	/** 返回更多下的items */
	public BaseEntity initBottomView_And_More(Menu_List menuList) {
		Menu_List style_and_More = null;
		if (menuList != null) {
			Vector<Menu_Item> style_Item = new Vector<Menu_Item>();
			Vector<Menu_Item> vec = menuList.getStyle_Item();

			style_and_More = new Menu_List();
			style_and_More.setLatitude(menuList.getLatitude());
			style_and_More.setLongitude(menuList.getLongitude());
			style_and_More.setStyle_Id(menuList.getStyle_Id());

			// The first four items become tabs and the rest go into the returned list along with
			// the menu's latitude, longitude and style id; a null menu gives null and builds
			// nothing.
			for (int i = 0; i < vec.size(); i++) {
				if (i < 4) {
					style_Item.add(vec.get(i));
				} else {
					style_and_More.addStyle_Item(vec.get(i));
				}
			}
			initBottomView(style_Item);
		}

		return style_and_More;
	}

	private void initBottomView(Vector<Menu_Item> itemVec) {
		// Runs once: later calls leave the existing bar untouched.
		if (bottomLayout == null) {
			bottomLayout = (LinearLayout) activity
					.findViewById(R.id.bottom_view);
			// One extra slot for "more", so 4 items give 5 buttons with ids 0-4, while 2 items
			// give 3 buttons and the "more" tab gets id 2.
			int length = itemVec.size() + 1;
			this.tagButtons = new TagButton[length];
			for (int i = 0; i < length; i++) {
				this.tagButtons[i] = new TagButton(activity);
				this.tagButtons[i].setId(tagButtonIds[i]);// 设置id
				this.tagButtons[i].setSelectedBg(R.drawable.tagbutton_select);
				this.tagButtons[i]
						.setUnSelectedBg(R.drawable.tagbutton_unselect);
				if (i == (length - 1)) {// 更多图标的设置
					this.tagButtons[i].setText(R.string.tag_button_more);
					this.tagButtons[i].setSelectedIcon(R.drawable.icon05_selected);
					this.tagButtons[i].setUnSelectedIcon(R.drawable.icon05_unselect);
				} else {
					// When Icon has no entry for the item's icon, the tab's icon values stay
					// unset.
					Integer[] icons = Icon.getIcons(itemVec.get(i).getIcon());
					if (icons != null) {
						this.tagButtons[i].setSelectedIcon(icons[0]);
						this.tagButtons[i].setUnSelectedIcon(icons[1]);
					}
					this.tagButtons[i].setText("" + itemVec.get(i).getName());
					this.tagButtons[i].setTag(itemVec.get(i));
				}
				this.tagButtons[i].setSelectedTextColor(Tool.getColor(activity, R.drawable.tag_button_color_selected));
				this.tagButtons[i].setUnSelectedTextColor(Tool.getColor(activity, R.drawable.tag_button_color_unselect));
				if (i == 0) {
					this.tagButtons[i].setIsSelectStyle(true);// 设定第一个tagButton被选中
				} else {
					this.tagButtons[i].setIsSelectStyle(false);
				}
				bottomLayout.addView(this.tagButtons[i]);
			}
		}
	}

	public void setOnClickListener(View.OnClickListener l) {
		// Does nothing until the bar has been built.
		if (this.tagButtons != null) {
			for (int i = 0; i < tagButtons.length; i++) {
				this.tagButtons[i].setOnClickListener(l);
			}
		}
	}

	public void clickTagButtonStyle(View view) {
		if (view instanceof TagButton) {
			TagButton tagButton = (TagButton) view;
			for (int i = 0; i < tagButtons.length; i++) {
				if (tagButton == tagButtons[i]) {
					this.tagButtons[i].setIsSelectStyle(true);
				} else {
					this.tagButtons[i].setIsSelectStyle(false);
				}
			}
		}
	}
}
