/*
 * Hosts a WebView page that keeps every link inside the app and shows a loading dialog while
 * loading. It exposes a "vote" JavaScript object on newer Android versions. When the page calls
 * vote.clickMethod, a logged-in user gets the page reloaded with username and styleId parameters;
 * otherwise a login page is opened. handle reacts to comment, login, register and web-info
 * results, mostly by reloading url. backMethod tears down and destroys the WebView.
 */
package com.dalnovik.ui.view.bodyview;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.view.View;
import android.webkit.HttpAuthHandler;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.dalnovik.R;
import com.dalnovik.db.LoginManager;
import com.dalnovik.dialog.CommonDialog;
import com.dalnovik.dialog.MyProgressDialog;
import com.dalnovik.parser.comment.ReplayComment;
import com.dalnovik.parser.comment.SubmitComment;
import com.dalnovik.parser.login.LoginResult;
import com.dalnovik.parser.register.RegisterResult;
import com.dalnovik.parser.style_parser_1_1.web_info.WebInfo;
import com.dalnovik.tool.GlobalAttribute;
import com.dalnovik.tool.Tool;
import com.dalnovik.ui.page.AbsPage;
import com.dalnovik.ui.page.Factory_Page;
import com.dalnovik.ui.view.headview.AbsHeadView;
import com.dalnovik.ui.view.headview.Head_Text;

import org.dns.framework.entity.BaseEntity;

public class Body_Browser extends AbsBodyView {

	/**
	 * Counts how often the loading dialog was requested. It is never reset, so the dialog appears
	 * at most once for this instance.
	 */
	private int dialogCount = 0;

	protected View view = null;
	protected String url = null;
	protected WebView mWebView = null;

	protected String dataId = null;

	/**
	 * Unknown entity types and null are ignored.
	 */
	@Override
	public void handle(BaseEntity baseEntity) {
		if (baseEntity != null) {
			if (baseEntity instanceof ReplayComment) {
				handleReplayComment(baseEntity);
			} else if (baseEntity instanceof SubmitComment) {
				handleSubmitComment(baseEntity);
			} else if (baseEntity instanceof RegisterResult) {
				handleVoteRegistered(baseEntity);
			} else if (baseEntity instanceof LoginResult) {
				handleVoteLogined(baseEntity);
			}else if(baseEntity instanceof WebInfo){
				handleWebInfo(baseEntity);
			}
		}
	}

	/**
	 * Replaces url, so later comment reloads and vote URLs use the new address.
	 */
	private void handleWebInfo(BaseEntity baseEntity){
		WebInfo webInfo = (WebInfo)baseEntity;
		if(mWebView!=null){
			if(!Tool.isNull(webInfo.getUrl())){
				url = webInfo.getUrl();
				mWebView.loadUrl(url);
			}
		}
	}
	
	/**
	 * Only the exact string "true" counts as success.
	 */
	private void handleVoteLogined(BaseEntity baseEntity) {
		LoginResult loginResult = (LoginResult) baseEntity;
		if (loginResult.getResult().equals("true"))
			loadVoteLogined();
	}

	private void handleVoteRegistered(BaseEntity baseEntity) {
		RegisterResult registerResult = (RegisterResult) baseEntity;
		if (registerResult.getResult().equals("true"))
			loadVoteLogined();
	}

	/**
	 * On success the current url is reloaded so the page shows the new comment.
	 */
	private void handleSubmitComment(BaseEntity baseEntity) {
		SubmitComment submitComment = (SubmitComment) baseEntity;
		if (submitComment.getIsSuccess()) {
			Toast.makeText(activity, R.string.submitCommentSuccess,
					Toast.LENGTH_SHORT).show();
			if (mWebView != null)
				mWebView.loadUrl(url);
		} else {
			Toast.makeText(activity, R.string.submitCommentFail,
					Toast.LENGTH_SHORT).show();
		}
	}

	private void handleReplayComment(BaseEntity baseEntity) {
		ReplayComment replayComment = (ReplayComment) baseEntity;
		if (replayComment.getIsSuccess()) {
			Toast.makeText(activity, R.string.replyCommentSuccess,
					Toast.LENGTH_SHORT).show();
			if (mWebView != null)
				mWebView.loadUrl(url);
		} else {
			Toast.makeText(activity, R.string.replyCommentFail,
					Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * The chrome client is detached before destroy so no progress callbacks reach this instance
	 * afterwards. The shared dialog is closed in case loading never reached 75%.
	 */
	@Override
	public void backMethod() {
		((RelativeLayout) bodyParentView).removeView(view);
		view = null;
		url = null;
		dataId = null;
		if (mWebView != null) {
			mWebView.clearDisappearingChildren();
			mWebView.clearFormData();
			mWebView.clearHistory();
			mWebView.clearMatches();
			mWebView.clearSslPreferences();
			mWebView.clearView();
			mWebView.setWebChromeClient(null);
			mWebView.destroy();
		}
		mWebView = null;
		mWebViewClient = null;
		MyProgressDialog.closeProgressDialog();
	}

	private WebViewClient mWebViewClient = new WebViewClient() {
		@Override
		public void onReceivedError(WebView view, int errorCode,
				String description, String failingUrl) {
			super.onReceivedError(view, errorCode, description, failingUrl);
		}

		@Override
		public void onReceivedHttpAuthRequest(WebView view,
				HttpAuthHandler handler, String host, String realm) {
			super.onReceivedHttpAuthRequest(view, handler, host, realm);
		}

		@Override
		public void onLoadResource(WebView view, String url) {
			super.onLoadResource(view, url);
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
		}

		// Returning true after loading the URL here keeps every navigation inside this WebView
		// instead of handing it to another app.
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			if (view != null)
				view.loadUrl(url);
			return true;
		}
	};

	public void setUrl(String url) {
		this.url = url;
	}

	public void setDataId(String dataId) {
		this.dataId = dataId;
	}

	/**
	 * Bound under the name "vote" in show, and only from API 17 upward.
	 */
	private class VoteJS {
		/**
		 * js传入需要的参数
		 * 
		 * @param params
		 *            参数
		 * */
		@JavascriptInterface
		public void clickMethod(String params) {
			if (GlobalAttribute.isLoginSuccess) {
				// js调用在后台线程，WebView只能在UI线程中使用
				mWebView.post(new Runnable() {

					@Override
					public void run() {
						loadVoteLogined();
					}

				});
			} else {
				mWebView.post(new Runnable() {

					@Override
					public void run() {
						// Opens the login page with the register string as its header title.
						createOtherPage(Factory_Body.id_BodyInfo_Login,
								activity.getString(R.string.register));
					}

				});
			}
		}
	}

	/**
	 * Assumes url already has a query string, since parameters are joined with "&". For example, a
	 * url ending in "?id=5" with user "a b" and voteStyleId 7 becomes
	 * "...?id=5&username=a%20b&styleId=7".
	 */
	private void loadVoteLogined() {
		LoginManager loginMan = new LoginManager(activity, Context.MODE_PRIVATE);
		String username = loginMan.loadUserInfo()[0];
		String usernameStr = "username=" + Uri.encode(username);
		String styleIdStr = "styleId=" + GlobalAttribute.voteStyleId;
		String loginedUrl = url + "&" + usernameStr + "&" + styleIdStr;
		mWebView.loadUrl(loginedUrl);
	}

	/**
	 * Shows the loading dialog once while the page loads and closes it at 75% progress.
	 */
	private WebChromeClient wvcc = new WebChromeClient() {
		@Override
		public void onProgressChanged(WebView view, int progress) {
			// At 10% the first call shows the dialog, 40% does nothing, and 80% closes it.
			boolean isShow = false;
			if (progress >= 75) {
				MyProgressDialog.closeProgressDialog();
			} else {
				if (dialogCount == 0) {
					dialogCount++;
					isShow = true;
				}
				if (isShow && !MyProgressDialog.isMyProgressDialogShowing())
					MyProgressDialog.showProgressDialog(activity,
							R.string.loading);
			}
		}
	};

	/**
	 * The WebView is set up and the page loaded only when the view is built; later calls just add
	 * the existing view again.
	 */
	@Override
	public void show() {
		if (view == null) {
			view = activity.getLayoutInflater().inflate(R.layout.body_browser,
					null);
			mWebView = (WebView) view.findViewById(R.id.web_view);

			mWebView.setWebViewClient(mWebViewClient);
			mWebView.setWebChromeClient(wvcc);
			mWebView.requestFocus(View.FOCUS_DOWN);
			// 设置WebView属性，能够执行Javascript脚本
			mWebView.getSettings().setBlockNetworkImage(false);
			mWebView.getSettings().setSupportZoom(false);
			mWebView.getSettings().setDefaultTextEncodingName("UTF-8");
			mWebView.getSettings().setBuiltInZoomControls(false);
			mWebView.getSettings().setJavaScriptEnabled(true);
			mWebView.getSettings().setJavaScriptCanOpenWindowsAutomatically(
					true);
			// 4.2以前的系统会把对象的所有方法交给网页，只在4.2及以上提供
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
				mWebView.addJavascriptInterface(new VoteJS(), "vote");
			}
			mWebView.getSettings().setPluginsEnabled(true);
			mWebView.getSettings().setSupportMultipleWindows(false);
			mWebView.getSettings().setTextSize(WebSettings.TextSize.NORMAL);
			mWebView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
			mWebView.getSettings().setSaveFormData(false);
			mWebView.getSettings().setSavePassword(false);
			mWebView.setSaveEnabled(false);
			// The cache is cleared on every first show, so the page is fetched again.
			mWebView.clearCache(true);
			mWebView.loadUrl(url);
			// The head may have no comment view, hence the null check.
			View commentView = headParentView.findViewById(R.id.comment);
			if (commentView != null) {
				commentView.setVisibility(View.INVISIBLE);
			}
		}
		tagGroup.setVisibility(View.GONE);
		super.removeAllView_Map();
		((RelativeLayout) bodyParentView).addView(view);
	}

	/**
	 * A solid style builds its own page; any other style gets a text header with the given title.
	 * If no page or body results, the header is reset to a plain text head and the unknown-style
	 * dialog is shown.
	 */
	private void createOtherPage(String style_id, String title) {
		AbsPage page = null;
		if (Factory_Page.isSolid(style_id)) {
			page = Factory_Page.createPage_Solid(style_id);
		} else {
			AbsHeadView headView = new Head_Text(title);
			page = Factory_Page.createPage_UnSolid(headView, style_id);
		}
		if (page == null || page.getAbsBodyView() == null) {
			noOtherPageStyle();
			CommonDialog.UnknowStyleDialog(activity, tagGroup);
		} else {
			page.setActivity(activity);
			page.setParentView(headParentView, bodyParentView);
			page.setTagButtonGroup(tagGroup);
			page.show();
		}
		// The page is registered with the tab group in both branches.
		tagGroup.addPage(page);
	}

	private void noOtherPageStyle() {
		super.removeAllView_Map();
		View view = activity.getLayoutInflater().inflate(R.layout.head_text,
				null);
		((RelativeLayout) headParentView).removeAllViews();
		((RelativeLayout) headParentView).addView(view);
	}

	@Override
	public View getView() {
		return view;
	}

}
