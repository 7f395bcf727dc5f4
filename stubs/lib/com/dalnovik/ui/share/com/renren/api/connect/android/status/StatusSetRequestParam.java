/* Stand-in for the Renren Connect SDK's StatusSetRequestParam: the text of a status.set call. */
package com.dalnovik.ui.share.com.renren.api.connect.android.status;

public class StatusSetRequestParam {

	private final String status;

	public StatusSetRequestParam(String status) {
		this.status = status;
	}

	public String getStatus() {
		return status;
	}
}
