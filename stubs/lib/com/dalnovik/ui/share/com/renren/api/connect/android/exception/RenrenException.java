/* Stand-in for the Renren Connect SDK's RenrenException: an error reply of the Renren API. */
package com.dalnovik.ui.share.com.renren.api.connect.android.exception;

public class RenrenException extends Exception {

	private final int errorCode;

	public RenrenException(int errorCode, String message) {
		super(message);
		this.errorCode = errorCode;
	}

	public int getErrorCode() {
		return errorCode;
	}
}
