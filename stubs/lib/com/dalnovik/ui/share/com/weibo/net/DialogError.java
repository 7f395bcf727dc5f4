/* Stand-in for the Sina weibo SDK's DialogError: an error of the sign-in dialog. */
package com.dalnovik.ui.share.com.weibo.net;

public class DialogError extends Throwable {

	public DialogError(String message) {
		super(message);
	}
}
