/* Stand-in for the Sina weibo SDK's AccessToken: an OAuth 2 access token and the app secret. */
package com.dalnovik.ui.share.com.weibo.net;

public class AccessToken extends Token {

	public AccessToken(String token, String secret) {
		super(token, secret);
	}
}
