/*
 * Shows the user's centre. It inflates its layout once, asks the server for order, comment and ask
 * counts plus an optional link, and fills them in when the reply reaches its own
 * NetResultInterface. Every show refreshes the message totals from the message database and
 * GlobalAttribute. The static TextViews let other code update the counts while the view exists.
 * backMethod removes the view and clears them, so the next show inflates and requests again.
 */
package com.dalnovik.ui.view.bodyview;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalnovik.R;
import com.dalnovik.dialog.MyProgressDialog;
import com.dalnovik.message.DatabaseManager;
import com.dalnovik.message.contact.MessageInfo;
import com.dalnovik.parser.mycenter.MyCenterNetTask;
import com.dalnovik.parser.mycenter.MyCenterResult;
import com.dalnovik.parser.style_parser_1_1.web_info.WebInfo;
import com.dalnovik.tool.GlobalAttribute;
import com.dalnovik.tool.Tool;
import com.dalnovik.ui.page.AbsPage;
import com.dalnovik.ui.page.Factory_Page;
import com.dalnovik.ui.view.headview.Head_LeftButton;

import java.util.Vector;

import org.dns.framework.entity.BaseEntity;
import org.dns.framework.entity.ErrorCode;
import org.dns.framework.net.NetConnection;
import org.dns.framework.net.NetResultInterface;
import org.dns.framework.net.NetTask;

/**
 * 我的中心：订单、评论、咨询数，消息总数与新消息数
 */
public class BodyInfo_MyCenter extends AbsBodyView implements View.OnClickListener,
		NetResultInterface {

	/** 消息总数、新消息数，收到消息时由登录和页头更新 */
	public static TextView msgTotalNum = null;
	public static TextView msgNewNum = null;

	private View view = null;
	/**
	 * The link from the last reply; the link row opens it in a browser page.
	 */
	private String url = null;

	@Override
	public void handle(BaseEntity baseEntity) {
		// The view check drops a reply that arrives after backMethod has cleared the view.
		if (baseEntity instanceof MyCenterResult && view != null) {
			MyCenterResult result = (MyCenterResult) baseEntity;
			((TextView) view.findViewById(R.id.order_count)).setText(result.getOrderCount());
			((TextView) view.findViewById(R.id.comment_count)).setText(result.getCommentCount());
			((TextView) view.findViewById(R.id.ask_count)).setText(result.getAskCount());
			url = result.getUrl();
			// A null or blank url hides the link row.
			view.findViewById(R.id.url_entry).setVisibility(
					Tool.isNull(url) ? View.GONE : View.VISIBLE);
		}
	}

	@Override
	public void backMethod() {
		((RelativeLayout) bodyParentView).removeView(view);
		view = null;
		msgTotalNum = null;
		msgNewNum = null;
	}

	@Override
	public void show() {
		if (view == null) {
			view = activity.getLayoutInflater().inflate(R.layout.body_info_mycenter, null);
			msgTotalNum = (TextView) view.findViewById(R.id.msg_total_num);
			msgNewNum = (TextView) view.findViewById(R.id.msg_new_num);
			view.findViewById(R.id.message_entry).setOnClickListener(this);
			view.findViewById(R.id.url_entry).setOnClickListener(this);
			// Hidden until a reply carries a url.
			view.findViewById(R.id.url_entry).setVisibility(View.GONE);

			MyCenterNetTask task = new MyCenterNetTask(null, GlobalAttribute.url, this);
			// The dialog is shown once the request has started and is closed in NetResultInterface
			// whatever the outcome.
			new NetConnection(this, task, activity).execute(GlobalAttribute.url);
			MyProgressDialog.showProgressDialog(activity, R.string.loading);
		}
		// Read from the database on every show, so the total stays current even when the view is
		// reused.
		msgTotalNum.setText("" + new DatabaseManager(activity).getListMsg().size());
		if (GlobalAttribute.isReadMsg) {
			msgNewNum.setVisibility(View.GONE);
		} else {
			msgNewNum.setVisibility(View.VISIBLE);
			// For example, three pending messages show as "(3)".
			msgNewNum.setText("(" + GlobalAttribute.messages.size() + ")");
		}
		tagGroup.setVisibility(View.VISIBLE);
		super.removeAllView_Map();
		((RelativeLayout) bodyParentView).addView(view);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.message_entry:
			Vector<MessageInfo> list = new DatabaseManager(activity).getListMsg();
			// With no stored messages the tap does nothing; the read flag and the pending messages
			// are reset only when a message page will open.
			if (!list.isEmpty()) {
				// 打开最新的消息，新消息都已读
				GlobalAttribute.isReadMsg = true;
				GlobalAttribute.messages.clear();
				AbsPage page = Factory_Page.createPage_UnSolid(new Head_LeftButton(
						activity.getString(R.string.mycenter_message)), Factory_Body.id_BodyInfo_Message);
				((BodyInfo_Message) page.getAbsBodyView()).setMessageInfo(list.get(0));
				showPage(page);
			}
			break;
		case R.id.url_entry:
			AbsPage browser = Factory_Page.createPage_Solid(Factory_Body.id_Body_Browser);
			// Shown before its entity is set, the same order MainActivity uses for the More page;
			// body views such as Body_More create their view only in show, and their handle reads
			// it.
			showPage(browser);
			WebInfo info = new WebInfo();
			info.setUrl(url);
			browser.setBaseEntity(info);
			break;
		}
	}

	/**
	 * The same wiring as MainActivity.showPage, using this body's parent views, and the page is
	 * pushed onto tagGroup.
	 */
	private void showPage(AbsPage page) {
		page.setActivity(activity);
		page.setParentView(headParentView, bodyParentView);
		page.setTagButtonGroup(tagGroup);
		page.show();
		tagGroup.addPage(page);
	}

	@Override
	public void NetResultInterface(NetTask netTask) {
		Object obj = netTask.getResult();
		if (obj != null && !(obj instanceof ErrorCode)) {
			handle((BaseEntity) obj);
		}
		MyProgressDialog.closeProgressDialog();
	}

	@Override
	public View getView() {
		return view;
	}
}
