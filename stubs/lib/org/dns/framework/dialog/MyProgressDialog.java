/* Stand-in for the dns framework's MyProgressDialog: a ProgressDialog with show and close calls. */
package org.dns.framework.dialog;

import android.app.ProgressDialog;
import android.content.Context;

public class MyProgressDialog extends ProgressDialog {

	public MyProgressDialog(Context context) {
		super(context);
		setIndeterminate(true);
	}

	public void showProgressDialog() {
		show();
	}

	/** 可在任意线程调用，Dialog.dismiss会转到其主线程 */
	public void closeProgressDialog() {
		dismiss();
	}
}
