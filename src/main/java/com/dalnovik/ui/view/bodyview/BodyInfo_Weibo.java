/*
 * Runs a single post-to-social-network screen: it prefills an editable message, shows how many
 * characters remain, and sends the text (optionally with an image) through a ShareInvoker. The
 * header title text decides the target network when the view is first built, and that choice sets
 * both the ShareInvoker configuration and currentTag. Tapping share checks authorisation, then
 * either starts a background send or asks the invoker to bind. The outcome comes back through the
 * ShareApiListener, which closes the progress dialog and maps the result code to a toast.
 */
package com.dalnovik.ui.view.bodyview;

import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dalnovik.R;
import com.dalnovik.dialog.CommonDialog;
import com.dalnovik.tool.GlobalAttribute;
import com.dalnovik.tool.Tool;
import com.dalnovik.ui.share.api.ShareInvoker;
import com.dalnovik.ui.share.api.parents.ShareApi;
import com.dalnovik.ui.share.api.parents.ShareApiListener;
import com.dalnovik.ui.share.api.result.ShareAuthorizeResult;
import com.dalnovik.ui.share.api.result.ShareWeiboResult;

import org.dns.framework.dialog.MyProgressDialog;
import org.dns.framework.entity.BaseEntity;
import org.dns.framework.entity.ErrorCode;
import org.dns.framework.net.NetResultInterface;
import org.dns.framework.net.NetTask;

public class BodyInfo_Weibo extends AbsBodyView implements View.OnClickListener,
		NetResultInterface {

	/**
	 * Extra characters the user may type beyond the prefilled text; also the first count shown
	 * before any typing.
	 */
	private final int inputMaxCount = 140;

	private String content = "";

	private ShareInvoker invoker = null;

	@Override
	public void handle(BaseEntity baseEntity) {
	}

	/**
	 * A null argument is ignored, so content is never null and the length arithmetic in
	 * createInput cannot fail on it.
	 */
	public void setContent(String content) {
		if (content != null)
			this.content = content;
	}

	/**
	 * Mirrors the image checkbox and is read from the send thread to choose between a text post
	 * and an image post.
	 */
	private boolean isChecked = false;

	/**
	 * Stays -1 when the header title matches no known network, and then clickShare sends nothing.
	 */
	private int currentTag = -1;

	public void setFilePath(String filePath) {
		this.filePath = filePath;
	}

	private String filePath = null;

	/**
	 * Only the share-complete callback acts; authorisation, error, cancel and unbind results are
	 * ignored here.
	 */
	private ShareApiListener listener = new ShareApiListener() {

		@Override
		public void OnCompleteAuthorize(ShareAuthorizeResult result) {
		}

		@Override
		public void OnCompleteWeiboShare(ShareWeiboResult result) {
			// The dialog is closed before the result code is inspected, so it closes even for a
			// code that tip does not handle.
			progressDialog.closeProgressDialog();
			switch (result.getWeiboTag()) {
			case ShareApi.TAG_SINA:
				tip(result.getErrCode());
				break;
			case ShareApi.TAG_TECENT:
				tip(result.getErrCode());
				break;
			case ShareApi.TAG_RENREN:
				tip(result.getErrCode());
				break;
			}
		}

		@Override
		public void OnError(String error, int TAG) {
		}

		@Override
		public void OnCancel(int TAG) {
		}

		@Override
		public void OnUnbind(int status, int TAG) {
		}

		// Codes not listed here show no toast at all.
		private void tip(int code) {
			switch (code) {
			case ShareWeiboResult.ERRCODE_SUCCESS:// 成功
				Toast.makeText(activity, R.string.shareSuccess,
						Toast.LENGTH_SHORT).show();
				break;
			case ShareWeiboResult.ERRCODE_FAIL:// 分享失败
				Toast.makeText(activity, R.string.shareFail, Toast.LENGTH_SHORT)
						.show();
				break;
			// All of these codes lead to the same prompt to bind the account again.
			case ShareWeiboResult.ERRCODE_ACCESSTOKEN_EXPIRED:
			case ShareWeiboResult.ERRCODE_NOREQUEST:
			case ShareWeiboResult.ERRCODE_UNKNOW_ACCESSTOKEN:
			case ShareWeiboResult.ERRCODE_PARAMS:
			case ShareWeiboResult.ERRCODE_OAUTH:
				// 分享失败重新绑定
				Toast.makeText(activity, R.string.shareFail_Binder,
						Toast.LENGTH_SHORT).show();
				break;
			case ShareWeiboResult.ERRCODE_FUCKING:
			case ShareWeiboResult.ERRCODE_FUCKINGINFO:
				Toast.makeText(activity, R.string.shareWeiboFucking,
						Toast.LENGTH_SHORT).show();
				break;
			case ShareWeiboResult.ERRCODE_CONTENTLENGTH:
				// 微博长度超限
				Toast.makeText(activity, R.string.shareWeiboLength,
						Toast.LENGTH_SHORT).show();
				break;
			case ShareWeiboResult.ERRCODE_FREQUENTLY:
				// 发表太频繁
				Toast.makeText(activity, R.string.shareWeiboFrequently,
						Toast.LENGTH_SHORT).show();
				break;
			case ShareWeiboResult.ERRCODE_REPEATCONTENT:
				// 发送微博重复
				Toast.makeText(activity, R.string.shareWeiboRepeat,
						Toast.LENGTH_SHORT).show();
				break;
			case ShareWeiboResult.ERRCODE_NET:
				// 微博网络异常
				Toast.makeText(activity, R.string.shareWeiboNet,
						Toast.LENGTH_SHORT).show();
				break;
			}
		}
	};

	/**
	 * Dropping the invoker makes the next createShareInvoker build a new one and pick the network
	 * again.
	 */
	@Override
	public void backMethod() {
		((RelativeLayout) bodyParentView).removeView(view);
		view = null;
		headParentView = null;
		invoker = null;
	}

	private MyProgressDialog progressDialog = null;

	/**
	 * Everything is built only on the first show or after backMethod. createShareInvoker must run
	 * before share is used because share calls the invoker without a null check.
	 */
	@Override
	public void show() {
		if (view == null) {
			progressDialog = new MyProgressDialog(activity);
			progressDialog.setMessage(activity.getString(R.string.shareing));
			progressDialog.setCancelable(true);
			view = activity.getLayoutInflater()
					.inflate(R.layout.body_info_weibo, null);
			createInput();
			createShareInvoker();
			updateTextCount(inputMaxCount);
			Button button = (Button) view.findViewById(R.id.shareButton);
			button.setOnClickListener(this);
			createShareImg();
		}
		// The tab group is hidden while this screen is shown.
		tagGroup.setVisibility(View.GONE);
		super.removeAllView_Map();
		((RelativeLayout) bodyParentView).addView(view);
	}

	/**
	 * The image option is hidden for the renren title or when there is no file path. Otherwise
	 * isChecked starts from the checkbox's current state and follows every later toggle.
	 */
	private void createShareImg() {
		TextView title = (TextView) headParentView.findViewById(R.id.textview);
		String weiboType = title.getText().toString().trim();
		CheckBox shareImg = (CheckBox) view.findViewById(R.id.shareImg);
		if (weiboType.equals(activity.getString(R.string.weibo_renren))) {
			shareImg.setVisibility(View.GONE);
		} else if (Tool.isNull(filePath)) {
			shareImg.setVisibility(View.GONE);
		} else {
			shareImg.setVisibility(View.VISIBLE);
			isChecked = shareImg.isChecked();
			shareImg
					.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

						@Override
						public void onCheckedChanged(CompoundButton buttonView,
								boolean isChecked) {
							BodyInfo_Weibo.this.isChecked = isChecked;
						}
					});
		}
	}

	/**
	 * Hard length cap for the input: the length of the prefilled text plus inputMaxCount.
	 */
	private int totalMax = 0;

	/**
	 * The same pieces are concatenated in a different order for localText than for the displayed
	 * text, but only the length of localText is used, so the two lengths match.
	 */
	private void createInput() {
		EditText input = (EditText) view.findViewById(R.id.inputContent);
		String weiboUrl = activity.getString(R.string.weiboUrl);
		// When the URL resource equals the literal "replace_Weibo_Url", the URL is left out of the
		// message.
		if (weiboUrl.equals("replace_Weibo_Url"))
			weiboUrl = "";

		if (Tool.isNull(content)) {
			String localText = activity.getString(R.string.weiboText1)
					+ activity.getString(R.string.weiboText2)
					+ activity.getString(R.string.app_name) + weiboUrl
					+ activity.getString(R.string.weiboText4) + ",";
			// For example, a 60-character prefilled text gives totalMax 60 + 140 = 200.
			totalMax = localText.length() + inputMaxCount + content.length();
			input.setText(activity.getString(R.string.weiboText1)
					+ activity.getString(R.string.app_name)
					+ activity.getString(R.string.weiboText2) + ","
					+ activity.getString(R.string.weiboText4) + weiboUrl);
		} else {
			// Includes weiboText3 and the two brackets so the length matches the text below once
			// content is added.
			String localText = activity.getString(R.string.weiboText1)
					+ activity.getString(R.string.weiboText2)
					+ activity.getString(R.string.app_name) + weiboUrl
					+ activity.getString(R.string.weiboText4) + ","
					+ activity.getString(R.string.weiboText3) + "[]";
			totalMax = localText.length() + inputMaxCount + content.length();
			input.setText(activity.getString(R.string.weiboText1)
					+ activity.getString(R.string.app_name)
					+ activity.getString(R.string.weiboText2) + ","
					+ activity.getString(R.string.weiboText3) + "[" + content
					+ "]" + activity.getString(R.string.weiboText4) + weiboUrl);
		}

		// The LengthFilter stops input beyond totalMax, so the counter never falls below zero
		// through typing.
		input.setFilters(new InputFilter[] { new InputFilter.LengthFilter(
				totalMax) });
		// The watcher is attached after setText, so the prefilled text does not trigger it. The
		// counter keeps the 140 that show sets until the first edit.
		input.addTextChangedListener(new TextWatcher() {

			@Override
			public void afterTextChanged(Editable arg0) {
			}

			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,
					int arg3) {
			}

			@Override
			public void onTextChanged(CharSequence s, int arg1, int arg2,
					int arg3) {
				int textCount = s.length();
				// With totalMax 200, typing one character into a 60-character text gives 200 - 61
				// = 139 remaining.
				if ((totalMax - textCount) >= 0) {
					updateTextCount(totalMax - textCount);
				}
			}

		});
	}

	private void updateTextCount(int count) {
		TextView calculate = (TextView) view.findViewById(R.id.calculate);
		calculate.setText(activity.getString(R.string.calculateText1) + count
				+ activity.getString(R.string.calculateText2));
	}

	/**
	 * If the network is authorised, the post runs on a new thread behind the progress dialog.
	 * Otherwise the invoker's bind flow starts and nothing is posted yet.
	 */
	private void share(final int currentTag, final String content,
			final String filePath) {
		if (invoker.isAuth(currentTag)) {
			progressDialog.showProgressDialog();
			Thread t = new Thread(new Runnable() {

				@Override
				public void run() {
					// An image is sent only when the checkbox is ticked and a file path exists;
					// every other case sends plain text.
					if (isChecked) {
						if (Tool.isNull(filePath))
							invoker.shareContent(content, currentTag);
						else
							invoker.shareImg(content, filePath, currentTag);
					} else {
						invoker.shareContent(content, currentTag);
					}
				}
			});
			t.start();
		} else {
			invoker.bind_auth(currentTag);
		}
	}

	/**
	 * Posts the trimmed input text; empty input only shows a prompt dialog.
	 */
	private void clickShare() {
		EditText input = (EditText) view.findViewById(R.id.inputContent);
		String content = input.getText().toString().trim();
		if (Tool.isNull(content)) {
			CommonDialog.CommonDialog(activity,
					activity.getString(R.string.inputContent));
		} else {
			switch (currentTag) {
			case ShareApi.TAG_SINA:
				share(ShareApi.TAG_SINA, content, filePath);
				break;
			case ShareApi.TAG_TECENT:
				share(ShareApi.TAG_TECENT, content, filePath);
				break;
			case ShareApi.TAG_RENREN:
				share(ShareApi.TAG_RENREN, content, filePath);
				break;
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.shareButton:
			clickShare();
			break;
		case R.id.back:
			backMethod();
			break;
		}
	}

	/**
	 * Runs only once per invoker. The header title is compared with each network's name string to
	 * choose the credentials passed to createShareApi and to set currentTag.
	 */
	private void createShareInvoker() {
		if (invoker == null) {
			invoker = new ShareInvoker();
			TextView title = (TextView) headParentView
					.findViewById(R.id.textview);
			String weiboType = title.getText().toString().trim();
			if (weiboType.equals(activity.getString(R.string.weibo_renren))) {
				invoker.createShareApi(activity, GlobalAttribute.AppKey_Renren,
						GlobalAttribute.AppSecret_Renren,
						GlobalAttribute.AppId_Renren,
						GlobalAttribute.AppUrl_Renren, listener, ShareApi.TAG_RENREN);
				currentTag = ShareApi.TAG_RENREN;
			} else if (weiboType.equals(activity.getString(R.string.weibo_sina))) {
				invoker.createShareApi(activity, GlobalAttribute.AppKey_Sina,
						GlobalAttribute.AppSecret_Sina, null,
						GlobalAttribute.AppUrl_Sina, listener, ShareApi.TAG_SINA);
				currentTag = ShareApi.TAG_SINA;
			} else if (weiboType.equals(activity.getString(R.string.weibo_tecent))) {
				invoker.createShareApi(activity, GlobalAttribute.AppKey_Tecent,
						GlobalAttribute.AppSecret_Tecent, null,
						GlobalAttribute.AppUrl_Tecent, listener, ShareApi.TAG_TECENT);
				currentTag = ShareApi.TAG_TECENT;
			}
		}
	}

	/**
	 * Non-error results go to handle, which does nothing here. The static progress dialog in
	 * com.dalnovik.dialog is closed in every case.
	 */
	@Override
	public void NetResultInterface(NetTask netTask) {
		Object obj = netTask.getResult();
		if (obj != null) {
			if (!(obj instanceof ErrorCode)) {
				handle((BaseEntity) obj);
			}
		}
		com.dalnovik.dialog.MyProgressDialog.closeProgressDialog();
	}

	private View view = null;

	@Override
	public View getView() {
		return view;
	}

}
