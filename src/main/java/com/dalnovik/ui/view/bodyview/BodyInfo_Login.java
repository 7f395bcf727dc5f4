/*
 * Shows the login form and runs the whole login flow: `onClick` checks the typed account and
 * password, then `sendLogin` starts a `Login_NetWork` task through `NetConnection`. The
 * `NetResultInterface` callback closes the progress dialog and passes usable results through
 * `handle` to `handleLoginResult`. On success it sets the global login flag, may save the
 * credentials, starts an `InstantMessage` session with this object as listener and returns to the
 * last page. Later, that session delivers messages to `getMessageInfo_GetMessage`, which adds them
 * to the shared `GlobalAttribute.messages`, stores them locally, updates the `BodyInfo_MyCenter`
 * counters and plays a sound.
 */
package com.dalnovik.ui.view.bodyview;

import android.content.Context;
import android.graphics.Paint;
import android.media.MediaPlayer;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dalnovik.R;
import com.dalnovik.db.LoginManager;
import com.dalnovik.dialog.CommonDialog;
import com.dalnovik.dialog.MyProgressDialog;
import com.dalnovik.message.DatabaseManager;
import com.dalnovik.message.GetMessageInfo;
import com.dalnovik.message.InstantMessage;
import com.dalnovik.message.contact.MessageInfo;
import com.dalnovik.parser.login.LoginResult;
import com.dalnovik.parser.login.Login_NetWork;
import com.dalnovik.tool.GlobalAttribute;
import com.dalnovik.tool.Tool;
import com.dalnovik.ui.page.AbsPage;
import com.dalnovik.ui.page.Factory_Page;
import com.dalnovik.ui.view.headview.AbsHeadView;
import com.dalnovik.ui.view.headview.Head_Text;

import java.util.Vector;

import org.dns.framework.entity.BaseEntity;
import org.dns.framework.entity.ErrorCode;
import org.dns.framework.net.NetConnection;
import org.dns.framework.net.NetResultInterface;
import org.dns.framework.net.NetTask;

public class BodyInfo_Login extends AbsBodyView implements View.OnClickListener,
		CompoundButton.OnCheckedChangeListener, NetResultInterface, GetMessageInfo {
	/**
	 * Inflated once in show and reused; backMethod nulls it so the next show builds a fresh form.
	 */
	private View view = null;
	/**
	 * Created with the view in show and released in backMethod, so the incoming-message handler
	 * checks it for null before playing.
	 */
	private MediaPlayer mplayer = null; // 消息提示音乐

	/**
	 * Reset to true each time the form is inflated and changed only through onCheckedChanged, so
	 * it follows the checkbox.
	 */
	private boolean isSaveCode = true; // 是否保存帐号

	private EditText inputUserName = null; // 账号输入框
	private EditText inputPassWord = null; // 密码输入框

	/**
	 * Filled with trimmed input on the login click and read again when the server answers;
	 * backMethod clears them.
	 */
	private String str_username = null; // 帐号字符串
	private String str_password = null; // 密码字符串

	@Override
	public void handle(BaseEntity baseEntity) {
		// Any entity that is not a LoginResult is ignored.
		if (baseEntity != null && baseEntity instanceof LoginResult) {
			handleLoginResult((LoginResult) baseEntity);
		}
	}

	/**
	 * 处理登录结果
	 */
	private void handleLoginResult(LoginResult result) {
		// Empty result, empty message, or a username already cleared by backMethod before the
		// reply all take the generic failure branch.
		if (!Tool.isNull(result.getResult()) && str_username != null
				&& !Tool.isNull(result.getMsg())) {
			String resultCode = result.getResult();
			if (resultCode.equals("true")) {
				Toast.makeText(activity,
						activity.getString(R.string.loginSuccess),
						Toast.LENGTH_SHORT).show();
				GlobalAttribute.isLoginSuccess = true;

				if (isSaveCode) {
					// 保存用户信息
					LoginManager loginManager = new LoginManager(activity, Context.MODE_PRIVATE);
					loginManager.saveUserInfo(str_username, str_password);
				}

				// //////聊天工具登录//////////////
				InstantMessage msg = new InstantMessage(this);

				// The IM account name is the login name with infoId and appId appended, so the
				// same user gets a separate IM identity per info and app id.
				msg.LoginIn(str_username + GlobalAttribute.infoId
						+ GlobalAttribute.appId, "");

				GlobalAttribute.tel = str_username;
				GlobalAttribute.msg = msg;
				// Passes the login result to the tag group, which goes back to the page shown
				// before login.
				tagGroup.LastAbsPageShow(result);
			} else if (resultCode.equals("false")) {
				GlobalAttribute.isLoginSuccess = false;
				Toast.makeText(activity,
						activity.getString(R.string.loginFail_false),
						Toast.LENGTH_SHORT).show();
			} else if (resultCode.equals("1")) {
				GlobalAttribute.isLoginSuccess = false;
				Toast.makeText(activity,
						activity.getString(R.string.loginFail_1),
						Toast.LENGTH_SHORT).show();
			} else if (resultCode.equals("3")) {
				GlobalAttribute.isLoginSuccess = false;
				Toast.makeText(activity,
						activity.getString(R.string.loginFail_3),
						Toast.LENGTH_SHORT).show();
			} else {
				GlobalAttribute.isLoginSuccess = false;
				Toast.makeText(activity,
						activity.getString(R.string.loginFail_false),
						Toast.LENGTH_SHORT).show();
			}
		} else {
			GlobalAttribute.isLoginSuccess = false;
			Toast.makeText(activity,
					activity.getString(R.string.loginFail_false),
					Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void backMethod() {
		((RelativeLayout) bodyParentView).removeView(view);

		view = null;
		if (mplayer != null) {
			mplayer.release();
		}
		Tool.closeKeyboard(inputUserName, activity);
		inputUserName = null;
		inputPassWord = null;
		str_username = null;
		str_password = null;
		mplayer = null;
	}

	@Override
	public void show() {
		if (view == null) {
			mplayer = MediaPlayer.create(activity, R.raw.sping);

			view = activity.getLayoutInflater().inflate(
					R.layout.body_info_login, null);

			TextView forgetPassword = (TextView) view
					.findViewById(R.id.forgetPassword);
			forgetPassword.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
			forgetPassword.setOnClickListener(this);

			// The register button sits in the head view, so it is looked up in headParentView, not
			// in this body view.
			TextView register = (TextView) headParentView
					.findViewById(R.id.rightbutton);
			register.setText(R.string.Register);
			register.setOnClickListener(this);

			Button loginButton = (Button) view.findViewById(R.id.loginButton);
			loginButton.setOnClickListener(this);

			CheckBox isAutoLogin = (CheckBox) view
					.findViewById(R.id.autoLogin);
			isSaveCode = true;
			isAutoLogin.setChecked(isSaveCode);
			isAutoLogin.setOnCheckedChangeListener(this);

			inputUserName = (EditText) view.findViewById(R.id.inputUserName);
			// 用户名不能输入中文
			Tool.refuseChinese(inputUserName);
			
			inputPassWord = (EditText) view.findViewById(R.id.inputPassWord);
			Tool.refuseChinese(inputPassWord);
		}

		tagGroup.setVisibility(View.VISIBLE);
		// Removes the other body views first so only the login form stays in bodyParentView.
		super.removeAllView_Map();
		((RelativeLayout) bodyParentView).addView(view);
	}

	@Override
	public View getView() {
		return view;
	}

	/**
	 * 创建其他页面
	 * 
	 * @param style_id
	 *            风格
	 * @param title
	 *            标题
	 */
	private void createOtherPage(String style_id, String title) {
		AbsPage page_other = null;

		// Solid styles build their own header; other styles get a text header showing the given
		// title.
		if (Factory_Page.isSolid(style_id)) {
			page_other = Factory_Page.createPage_Solid(style_id);
		} else {
			AbsHeadView headView = new Head_Text(title);

			page_other = Factory_Page.createPage_UnSolid(headView, style_id);
		}

		// A page without a body view counts as an unknown style and shows a dialog instead.
		if (page_other != null && page_other.getAbsBodyView() != null) {
			page_other.setActivity(activity);
			page_other.setParentView(headParentView, bodyParentView);
			page_other.setTagButtonGroup(tagGroup);
			page_other.show();
		} else {
			CommonDialog.UnknowStyleDialog(activity, tagGroup);
		}
		tagGroup.addPage(page_other);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rightbutton:
			createOtherPage(Factory_Body.id_BodyInfo_Register, "");
			break;
		case R.id.loginButton: // 登录
			// Both values are trimmed, so input of only spaces counts as empty.
			str_username = inputUserName.getText().toString().trim();
			str_password = inputPassWord.getText().toString().trim();
			int passwordLength = str_password.length();

			if (Tool.isNull(str_username)) {
				Toast.makeText(activity, R.string.usernameNull,
						Toast.LENGTH_SHORT).show();
			} else if (Tool.isNull(str_password)) {
				Toast.makeText(activity, R.string.passwordNull,
						Toast.LENGTH_SHORT).show();
			} else if (passwordLength < 6) {
				Toast.makeText(activity, R.string.passwordMinNumTip,
								Toast.LENGTH_SHORT).show();
			} else if (!Tool.isNum(str_username)
					|| str_username.length() != 11) {
				if (str_username.indexOf("@") != -1
						&& (str_username.endsWith(".com") || str_username
								.endsWith(".cn"))) {
					// 登录信息发往服务器
					sendLogin();
				} else {
					Toast.makeText(activity, R.string.usernameRight,
							Toast.LENGTH_SHORT).show();
				}
			} else {
				// 登录信息发往服务器
				sendLogin();
			}
			break;

		case R.id.forgetPassword:
			createOtherPage(Factory_Body.id_Body_ListView_FindPassword, activity.getString(R.string.forgetPasswordTitle));
			break;
		default:
			break;
		}

	}

	/**
	 * 发送登录信息到服务器
	 */
	private void sendLogin() {
		// The task carries the credentials; the progress dialog opened below stays up until
		// NetResultInterface closes it.
		Login_NetWork task = new Login_NetWork(null,
				GlobalAttribute.loginUrl, this, str_password, str_username);
		NetConnection con = new NetConnection(this, task, activity);
		con.execute(GlobalAttribute.loginUrl);
		MyProgressDialog.showProgressDialog(activity, R.string.logining);
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		isSaveCode = isChecked;
	}

	@Override
	public void NetResultInterface(NetTask netTask) {
		Object obj = netTask.getResult();

		// Null and ErrorCode results skip handle, so no toast appears, but the dialog is still
		// closed.
		if (obj != null && !(obj instanceof ErrorCode)) {
			handle((BaseEntity) obj);
		}
		MyProgressDialog.closeProgressDialog();
	}

	@Override
	public void getMessageInfo_Login(String loginInfo) {
		// Only "yes", in any letter case, shows the success toast; any other answer is ignored
		// silently.
		if ("yes".equalsIgnoreCase(loginInfo)) {
			Toast.makeText(activity,
					activity.getString(R.string.msgServerSuccess),
					Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void getMessageInfo_GetMessage(Vector<String[]> messageVector) {
		GlobalAttribute.isReadMsg = false;

		// Adds under the list's own lock because the list is a global shared with other pages.
		synchronized (GlobalAttribute.messages) {
			for (int i = 0; i < messageVector.size(); i++) {
				GlobalAttribute.messages.add(messageVector.get(i));
			}
		}
		saveMessageToDB(messageVector);
		// msgNewNum is static and stays null until the centre page has built it; the badge shows
		// the total list size, e.g. "(3)" after three messages.
		if (BodyInfo_MyCenter.msgNewNum != null) {
			if (!GlobalAttribute.isReadMsg) {
				BodyInfo_MyCenter.msgNewNum.setVisibility(View.VISIBLE);
				BodyInfo_MyCenter.msgNewNum.setText("("
						+ GlobalAttribute.messages.size() + ")");
			} else {
				BodyInfo_MyCenter.msgNewNum.setVisibility(View.GONE);
			}
		}
		if (mplayer != null) {
			mplayer.start(); // 提示
		}
	}

	/**
	 * 保存消息到本地数据库
	 * 
	 * @param messages
	 */
	@SuppressWarnings("rawtypes")
	private void saveMessageToDB(Vector messages) {
		// Element 0 of each entry is the text, element 1 the image URL; entries with empty text
		// are skipped.
		for (int i = 0; i < messages.size(); i++) {
			String[] entry = (String[]) messages.get(i);// 最新消息
			String content = entry[0];
			if (!"".equals(content)) {
				MessageInfo msg = new MessageInfo();// 封装消息中心实体

				// Text and time are joined by "###": "hi###t" gives content "hi" and datetime "t";
				// no separator, or more than one, keeps the whole string as content.
				String[] parts = content.split("###");
				if (parts.length == 2) {// 内容与时间
					msg.setDatetime(parts[1]);
					msg.setContent(parts[0]);

					msg.setImgUrl(entry[1]);// 图片
				} else {// 只有内容
					msg.setContent(content);

					msg.setImgUrl(entry[1]);// 图片
				}
				// 存放到本地数据库
				DatabaseManager msgDB = new DatabaseManager(activity);
				msgDB.saveMessage(msg);

				// 设置消息总条数
				if (BodyInfo_MyCenter.msgTotalNum != null) {
					BodyInfo_MyCenter.msgTotalNum.setText(msgDB.getListMsg()
							.size() + "");
				}
			}
		}
	}
}
