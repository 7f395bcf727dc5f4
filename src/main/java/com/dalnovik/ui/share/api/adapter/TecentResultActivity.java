/*
 * Runs the Tencent OAuth v2 web login for a TecentApi passed in through the static tecentApi_V2,
 * opening OAuthV2AuthorizeWebView for a result unless FROM_KEY is FROM_V1. Result code 2 passes
 * the returned OAuthV2 to finishOAuthV2. Any other code, or the back key, reports OnCancel.
 */
package com.dalnovik.ui.share.api.adapter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import com.dalnovik.ui.share.api.TecentApi;
import com.dalnovik.ui.share.api.parents.ShareApi;
import com.dalnovik.ui.share.api.parents.ShareApiListener;
import com.tencent.weibo.oauthv2.OAuthV2;
import com.tencent.weibo.webview.OAuthV2AuthorizeWebView;

public final class TecentResultActivity extends Activity {

	public final static String FROM_KEY = "TecentApi";
	public final static String FROM_V1 = "OAuthV1";
	public final static String FROM_V2 = "OAuthV2";

	/**
	 * Must be set before this activity starts. back() sets it to null, so each launch needs a
	 * fresh assignment.
	 */
	public static TecentApi tecentApi_V2 = null;

	private final int authRequestCode = 234;
	private ShareApiListener apilLstener = null;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		String from = getIntent().getStringExtra(FROM_KEY);
		if (!from.equals(FROM_V1)) {
			// auth v2
			apilLstener = tecentApi_V2.getShareApiListener();
			Intent mIntent = new Intent(this, OAuthV2AuthorizeWebView.class);
			mIntent.putExtra("oauth", tecentApi_V2.getOAuthV2());
			startActivityForResult(mIntent, authRequestCode);
		}

	}

	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == authRequestCode) {
			if (resultCode == 2) {
				OAuthV2 oAuth = (OAuthV2) data.getExtras().getSerializable("oauth");

				// This call runs before back() sets tecentApi_V2 to null, and it depends on that
				// order.
				tecentApi_V2.finishOAuthV2(oAuth);

			} else if (apilLstener != null) {
				apilLstener.OnCancel(ShareApi.TAG_TECENT);
			}
		}
		back();
	}

	private void back() {
		finish();
		tecentApi_V2 = null;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (apilLstener != null) {
				apilLstener.OnCancel(ShareApi.TAG_TECENT);
			}
			back();
		}
		// Returns true for every key, so no key event reaches the default handling.
		return true;
	}
}
