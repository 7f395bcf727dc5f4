/*
 * Base for each platform's share API. It keeps the activity, app key, secret, ID and redirect URI,
 * leaves sharing, binding and unbinding to subclasses, and turns raw response strings into results
 * for a ShareApiListener. A share response goes through a ShareParse, an expired-token code then
 * wipes that platform's stored tokens and resets the auth flag, and the result is posted to the UI
 * thread. An authorize response goes through an AuthParse and reaches the listener on the calling
 * thread.
 */
package com.dalnovik.ui.share.api.parents;

import android.app.Activity;
import android.util.Log;

import com.dalnovik.ui.share.BasicApi;
import com.dalnovik.ui.share.api.db.RenrenManager;
import com.dalnovik.ui.share.api.db.SinaManager;
import com.dalnovik.ui.share.api.db.TecentManager;
import com.dalnovik.ui.share.api.parse.auth.AuthParse;
import com.dalnovik.ui.share.api.parse.share.ShareParse;
import com.dalnovik.ui.share.api.result.ShareAuthorizeResult;
import com.dalnovik.ui.share.api.result.ShareWeiboResult;

abstract public class ShareApi extends BasicApi {

	/** 微博标识 **/
	public final static int TAG_SINA = 101;
	public final static int TAG_TECENT = 102;
	public final static int TAG_RENREN = 103;

	/** 异常内容 **/
	protected final String ExContent_CreateShareApi = "Invoke error from "
			+ ShareApi.class.getSimpleName()
			+ ", please invoke ShareInvoker class to create ShareApi";

	/** 解绑操作的区分 **/
	public final static int Unbind_SUCCESS = 110;
	public final static int Unbind_FAIL = 111;

	/** Context **/
	protected Activity activity = null;
	/** 应用appKey **/
	protected String App_Key = null;
	/** 应用secert，授权时候需要用到 **/
	protected String App_Secret = null;
	/** 应用appid **/
	protected String App_ID = null;
	/** 应用 重定向地址 **/
	protected String redirectUri = null;
	/** 微博适配器监听器 **/
	protected ShareApiListener apilLstener = null;
	/** 标示当前接口是否已经授权 **/
	private boolean isAuthPass = false;

	/**
	 * 微博的分享api
	 * 
	 * @param activity
	 *            当前上下文
	 * @param App_Key
	 *            跟每个微博相关的appKey
	 * @param App_Secret
	 *            跟每个微博相关的app_secret
	 * @param App_ID
	 *            跟每个微博相关的appID
	 */
	public ShareApi(Activity activity, String App_Key, String App_Secret,
			String App_ID, String redirectUri) {
		// Every subclass sets this to the simple name ShareApi, not to its own class name.
		from = ShareApi.class.getSimpleName();
		init(activity);
		this.activity = activity;
		this.App_Key = App_Key;
		this.App_Secret = App_Secret;
		this.App_ID = App_ID;
		this.redirectUri = redirectUri;
	}

	/**
	 * 设置授权情况
	 * 
	 * @param isAuth
	 */
	public void setIsAuthPass(boolean isAuth) {
		isAuthPass = isAuth;
	}

	/**
	 * 授权是否完成
	 * 
	 * @return
	 */
	public boolean isAuthPass() {
		return isAuthPass;
	}

	/**
	 * 设置回调监听器
	 */
	public void setShareApiListener(ShareApiListener apiLstener) {
		apilLstener = apiLstener;
	}

	/**
	 * 微博的一些分享的API的调用方式,basicContent文本内容,imgPath图片路径
	 */
	abstract public void shareImg(String content, String imgPath);

	/**
	 * 微博的一些分享的API的调用方式，basicContent为分享内容
	 */
	abstract public void shareContent(String shareContent);

	/**
	 * 授权操作
	 */
	abstract public void bind_auth();

	/**
	 * 微博解绑
	 */
	abstract public void unbind();

	public void handleShareResult(String result, final ShareParse parse) {
		// The string concatenation logs a null response as the text null.
		Log.v("handleShareResult: ", result + "");
		final ShareWeiboResult r = parse.parseResult(result);
		// Clearing runs before delivery, so a listener handling an expired-token result already
		// sees isAuthPass() false and the platform's stored tokens gone.
		clearDB(r.getErrCode(), r.getWeiboTag());
		deliverShareResult(r);
	}

	/** 在UI线程把分享结果交给监听者，分享在工作线程中进行时也是如此 */
	protected void deliverShareResult(final ShareWeiboResult r) {
		activity.runOnUiThread(new Runnable() {
			public void run() {
				// The listener is read when the Runnable runs, so a listener set before then is
				// the one notified, and a null listener drops the result.
				if (apilLstener != null)
					apilLstener.OnCompleteWeiboShare(r);
			}
		});
	}

	/**
	 * 清除数据库
	 * 
	 * @param errCode
	 * @param weiboTag
	 */
	private void clearDB(int errCode, int weiboTag) {
		// Only an expired access token (12) clears stored data and the auth flag. Other codes or
		// unknown tags leave both untouched.
		if (errCode == ShareWeiboResult.ERRCODE_ACCESSTOKEN_EXPIRED) {
			// Each case builds a fresh manager on the activity for that platform's file. For
			// example, tag 102 (TAG_TECENT) wipes token_tecent_db.
			switch (weiboTag) {
			case ShareApi.TAG_SINA:
				SinaManager sim = new SinaManager(activity);
				sim.clearWeiboInfo();
				setIsAuthPass(false);
				break;
			case ShareApi.TAG_TECENT:
				TecentManager tm = new TecentManager(activity);
				tm.clearWeiboInfo();
				setIsAuthPass(false);
				break;
			case ShareApi.TAG_RENREN:
				RenrenManager rm = new RenrenManager(activity);
				rm.clearWeiboInfo();
				setIsAuthPass(false);
				break;
			}
		}
	}

	public void handleAuthResult(String result, AuthParse parse) {
		Log.v("handleAuthResult: ", result + "");
		// Without a listener the response is not parsed at all.
		if (apilLstener != null) {
			ShareAuthorizeResult r = parse.parseResult(result);
			apilLstener.OnCompleteAuthorize(r);
		}
	}

}
