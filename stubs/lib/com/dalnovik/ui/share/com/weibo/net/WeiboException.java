/* Stand-in for the Sina weibo SDK's WeiboException: a failed request (network or file error). */
package com.dalnovik.ui.share.com.weibo.net;

public class WeiboException extends Exception {

	public WeiboException(String message) {
		super(message);
	}
}
