/*
 * Abstract base for the per-platform token stores, holding the Context and the preference file
 * names and keys. Each subclass reads and writes its own file and wipes it in clearWeiboInfo.
 */
package com.dalnovik.ui.share.api.db;

import android.content.Context;

abstract public class ShareManager {

	/** Context **/
	protected Context context = null;
	/**
	 * MODE_PRIVATE keeps each file readable only by this app.
	 */
	protected final int mode = Context.MODE_PRIVATE;

	/**
	 * There is one file per platform, so clearing one leaves the other platforms' tokens in place.
	 */
	protected final String tokenDb_tecent = "token_tecent_db";
	protected final String tokenDb_sina = "token_sina_db";
	protected final String tokenDb_renren = "token_renren_db";

	protected static final String TOKENKEY_TECENT = "TOKENKEY_TECENT";

	protected static final String TIMEKEY_TECENT = "TIMEKEY_TECENT";

	protected static final String OPENID_TECENT = "OPENID_TECENT";
	protected static final String OPENKEY_TECENT = "OPENKEY_TECENT";

	protected static final String TOKENKEY_SINA = "TOKENKEY_SINA";
	protected static final String TIMEKEY_SINA = "TIMEKEY_SINA";

	protected static final String 	TOKENKEY_RENREN = "TOKENKEY_RENREN";//分享时需要的token
	protected static final String OPENID_RENREN = "OPENID_RENREN";
	protected static final String OPENKEY_RENREN = "OPENKEY_RENREN";
	protected static final String 	SECERTKEY_RENREN = "SECERTKEY_RENREN";

	/**
	 * 清除微博信息
	 */
	abstract public void clearWeiboInfo();

	public ShareManager(Context context) {
		this.context = context;
	}
}
