/*
 * Hosts the main screen. It reads the Menu_List passed in the ObjKey extra, lets TagButtonGroup
 * set up the bottom buttons, and switches between page stacks as buttons are pressed. Opening a
 * menu item either runs an action dialog, or builds a page, shows it, pushes it on the current
 * stack and asks SendXml for its content, which the callback hands to the page. The static
 * TagButtonGroup.currentTagButton decides which button view the other methods act on. The back key
 * pops the current stack, or offers to exit when it is empty.
 */
package com.dalnovik.ui;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import com.dalnovik.R;
import com.dalnovik.db.FirstTimeAppManager;
import com.dalnovik.dialog.CommonDialog;
import com.dalnovik.dialog.MyProgressDialog;
import com.dalnovik.parser.setup_count.SetUpNetTask;
import com.dalnovik.parser.style_parser_1_1.menu.Menu_Item;
import com.dalnovik.parser.style_parser_1_1.menu.Menu_List;
import com.dalnovik.tool.GlobalAttribute;
import com.dalnovik.tool.SendXml;
import com.dalnovik.tool.Tool;
import com.dalnovik.ui.page.AbsPage;
import com.dalnovik.ui.page.Factory_Page;
import com.dalnovik.ui.page.Page_FirstPage;
import com.dalnovik.ui.page.Page_More;
import com.dalnovik.ui.view.bodyview.Factory_Body;
import com.dalnovik.ui.view.headview.Head_Text;
import com.dalnovik.ui.view.tagview.TagButton;
import com.dalnovik.ui.view.tagview.TagButtonGroup;

import org.dns.framework.base.activity.BaseActivity;
import org.dns.framework.entity.BaseEntity;
import org.dns.framework.entity.ErrorCode;
import org.dns.framework.net.NetConnection;
import org.dns.framework.net.NetResultInterface;
import org.dns.framework.net.NetTask;

/**
 * 主界面：页头、页体和底部的TagButton。每个TagButton有自己的页面栈
 */
public class MainActivity extends BaseActivity implements View.OnClickListener {

	private View headView = null;
	private View bodyView = null;
	private TagButtonGroup tagGroup = null;
	/** 更多下的菜单项 */
	private BaseEntity moreItems = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
		headView = findViewById(R.id.head_view);
		bodyView = findViewById(R.id.body_view);

		// Set before the group is built, because the static value can still hold a button from
		// before and showTag must start on the first button.
		TagButtonGroup.currentTagButton = TagButtonGroup.tagButton0Id;
		tagGroup = new TagButtonGroup(this);
		moreItems = tagGroup.initBottomView_And_More((Menu_List) getIntent()
				.getSerializableExtra("ObjKey"));
		tagGroup.setOnClickListener(this);

		// The flag is saved right after the request starts, so a report that fails is not sent
		// again on the next launch.
		FirstTimeAppManager firstTime = new FirstTimeAppManager(context);
		if (firstTime.loadIsFirstTimeApp()) {
			// 第一次打开时向服务器报告安装
			SetUpNetTask task = new SetUpNetTask(null, GlobalAttribute.url, null,
					System.currentTimeMillis() + "", Tool.getVersionName(context));
			new NetConnection(null, task, context).execute(GlobalAttribute.url);
			firstTime.saveFirstTimeApp();
		}
		if (moreItems != null) {
			showTag();
		}
	}

	@Override
	public void onClick(View v) {
		if (v instanceof TagButton) {
			tagGroup.clickTagButtonStyle(v);
			// Must be stored before showTag, which finds the button view through currentTagButton.
			TagButtonGroup.currentTagButton = v.getId();
			showTag();
		}
	}

	/** 显示当前TagButton的最后一个页面，页面栈为空时打开它的菜单项 */
	private void showTag() {
		// Only an empty stack opens the button's own item; otherwise the stack's last page is
		// shown again.
		if (!tagGroup.getTagButtonPageManager().getAbsPageVec().isEmpty()) {
			tagGroup.getTagButtonPageManager().lastShow();
		} else if (getTagButton().getTag() == null) {
			// 更多
			AbsPage page = new Page_More(getString(R.string.tag_button_more));
			showPage(page);
			// The More page gets its items directly, after showPage, instead of through a server
			// request.
			page.setBaseEntity(moreItems);
		} else {
			openMenuItem((Menu_Item) getTagButton().getTag());
		}
	}

	private View getTagButton() {
		// currentTagButton is used as a child index in the bottom layout, so button ids must equal
		// their positions.
		return ((ViewGroup) findViewById(R.id.bottom_view))
				.getChildAt(TagButtonGroup.currentTagButton);
	}

	/**
	 * 打开菜单项：分享、升级、退出是动作，其他样式创建页面并请求页面内容
	 */
	public void openMenuItem(Menu_Item item) {
		String styleId = item.getItem_style_id();
		if (Factory_Body.id_BodyInfo_Share.equals(styleId)) {
			CommonDialog.Share_WeiboDialog(this, headView, bodyView, tagGroup, null, null);
		} else if (Factory_Body.id_BodyInfo_UpdateApp.equals(styleId)) {
			CommonDialog.UpdateAppDialog(this, GlobalAttribute.updateAppUrl);
		} else if (Factory_Body.id_BodyInfo_ExitApp.equals(styleId)) {
			CommonDialog.exitApp(this);
		} else {
			AbsPage page;
			// The first page on the first button is always a Page_FirstPage, whatever the style,
			// as long as that button's stack is empty.
			if (TagButtonGroup.currentTagButton == TagButtonGroup.tagButton0Id
					&& tagGroup.getTagButtonPageManager().getAbsPageVec().isEmpty()) {
				page = new Page_FirstPage();
				((Page_FirstPage) page).setBody(styleId);
			} else if (Factory_Page.isSolid(styleId)) {
				page = Factory_Page.createPage_Solid(styleId);
			} else {
				page = Factory_Page.createPage_UnSolid(new Head_Text(item.getName()), styleId);
			}
			// An unknown style yields either no page or a page without a body view.
			if (page == null || page.getAbsBodyView() == null) {
				if (tagGroup.getTagButtonPageManager().getAbsPageVec().isEmpty()) {
					CommonDialog.UnknowStyleDialog(this);
				} else {
					// 取消后回到上一个页面
					CommonDialog.UnknowStyleDialog(this, tagGroup);
					tagGroup.addPage(page);
				}
			} else {
				// Shows the page and pushes it before the request, and sendStyle keeps the page so
				// the reply can fill it later.
				showPage(page);
				sendStyle(page, item);
			}
		}
	}

	private void showPage(AbsPage page) {
		page.setActivity(this);
		page.setParentView(headView, bodyView);
		page.setTagButtonGroup(tagGroup);
		page.show();
		tagGroup.addPage(page);
	}

	private void sendStyle(final AbsPage page, Menu_Item item) {
		// The dialog is closed in the callback through the static closeProgressDialog, not through
		// p.
		MyProgressDialog p = MyProgressDialog.showProgressDialog(this, R.string.loading);
		SendXml.sendStyleXmlCommand(null, GlobalAttribute.url, new NetResultInterface() {
			public void NetResultInterface(NetTask netTask) {
				Object obj = netTask.getResult();
				// Errors and empty results leave the page unfilled, but the dialog is still
				// closed.
				if (obj != null && !(obj instanceof ErrorCode)) {
					page.setBaseEntity((BaseEntity) obj);
				}
				MyProgressDialog.closeProgressDialog();
			}
		}, item.getId(), item.getItem_style_id(), this, "1", p);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// An empty stack shows the exit dialog instead of popping; either way the back key is
			// consumed.
			if (tagGroup.isPageEmpty()) {
				CommonDialog.exitApp(this);
			} else {
				tagGroup.LastAbsPageShow(null);
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
