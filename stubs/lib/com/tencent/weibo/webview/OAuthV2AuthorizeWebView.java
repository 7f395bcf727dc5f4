/*
 * Stand-in for the Tencent weibo SDK's authorize web view: a plain sign-in screen with two buttons.
 * Allow fills token "tencent-<id>-<expiry in epoch seconds>" (the stand-in server reads the expiry
 * from it), expires_in, openid and openkey on the OAuthV2 of the "oauth" extra, sets status 0 and
 * returns result code 2 with it; Cancel returns RESULT_CANCELED.
 */
package com.tencent.weibo.webview;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.weibo.oauthv2.OAuthV2;

import java.util.UUID;

public class OAuthV2AuthorizeWebView extends Activity {

	/** Lifetime in seconds of a token this sign-in issues. */
	static final long TOKEN_LIFETIME = 604800;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		final OAuthV2 oAuth = (OAuthV2) getIntent().getSerializableExtra("oauth");
		setTitle("Tencent sign-in (stand-in)");
		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);
		TextView text = new TextView(this);
		text.setText("Allow app " + oAuth.getClientId() + " (" + oAuth.getRedirectUri()
				+ ") to post to your Tencent weibo?");
		layout.addView(text);
		Button allow = new Button(this);
		allow.setText("Allow");
		allow.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				long expiry = System.currentTimeMillis() / 1000 + TOKEN_LIFETIME;
				oAuth.setAccessToken("tencent-" + UUID.randomUUID().toString().replace("-", "") + "-" + expiry);
				oAuth.setExpiresIn(String.valueOf(TOKEN_LIFETIME));
				oAuth.setOpenid(UUID.randomUUID().toString().replace("-", ""));
				oAuth.setOpenkey(UUID.randomUUID().toString().replace("-", ""));
				oAuth.setStatus(0);
				setResult(2, new Intent().putExtra("oauth", oAuth));
				finish();
			}
		});
		layout.addView(allow);
		Button cancel = new Button(this);
		cancel.setText("Cancel");
		cancel.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				setResult(RESULT_CANCELED);
				finish();
			}
		});
		layout.addView(cancel);
		setContentView(layout);
	}
}
