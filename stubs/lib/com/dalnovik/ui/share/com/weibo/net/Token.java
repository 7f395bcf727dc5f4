/*
 * Stand-in for the Sina weibo SDK's Token: a token with its secret and expiry. A response of the
 * form "oauth_token=..&oauth_token_secret=.." is read into the two fields.
 */
package com.dalnovik.ui.share.com.weibo.net;

import android.net.Uri;

public class Token {

	private String token;
	private String secret;
	private long expiresIn = 0;

	public Token(String token, String secret) {
		this.token = token;
		this.secret = secret;
	}

	public Token(String response) {
		Uri uri = Uri.parse("?" + response);
		token = uri.getQueryParameter("oauth_token");
		secret = uri.getQueryParameter("oauth_token_secret");
	}

	public String getToken() {
		return token;
	}

	public String getSecret() {
		return secret;
	}

	/** expiresIn: seconds from now, as the sign-in returns it; "0" or empty means no expiry. */
	public void setExpiresIn(String expiresIn) {
		if (expiresIn != null && expiresIn.length() > 0 && !expiresIn.equals("0")) {
			this.expiresIn = System.currentTimeMillis() + Long.parseLong(expiresIn) * 1000;
		}
	}
}
