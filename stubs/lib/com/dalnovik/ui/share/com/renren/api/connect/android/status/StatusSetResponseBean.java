/* Stand-in for the Renren Connect SDK's StatusSetResponseBean: the "result" of a status.set reply. */
package com.dalnovik.ui.share.com.renren.api.connect.android.status;

public class StatusSetResponseBean {

	private final int result;

	public StatusSetResponseBean(int result) {
		this.result = result;
	}

	public int getResult() {
		return result;
	}
}
