/* Stand-in for the Renren Connect SDK's RenrenAuthError: a sign-in error with its error name. */
package com.dalnovik.ui.share.com.renren.api.connect.android.exception;

public class RenrenAuthError extends RuntimeException {

	private final String error;

	public RenrenAuthError(String error, String description) {
		super(description);
		this.error = error;
	}

	public String getError() {
		return error;
	}
}
