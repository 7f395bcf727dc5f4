/*
 * Shows at most one indeterminate, cancelable progress dialog for a cache clear, held in a static
 * field. showProgressDialog returns the current dialog if it is still visible and builds and shows
 * a new one otherwise. closeProgressDialog cancels the dialog if it is visible and drops the
 * reference, so the next show starts fresh.
 */
package com.dalnovik.dialog;

import android.app.ProgressDialog;
import android.content.Context;

import com.dalnovik.R;

/**
 * 清理缓存时的进度条
 * 
 */
public class ClearFileProgressDialog extends ProgressDialog {
	/** 单例模式 */
	private static ClearFileProgressDialog myProgressDialog = null;

	/**
	 * Private, so instances are only created through showProgressDialog.
	 */
	private ClearFileProgressDialog(Context context) {
		super(context);
	}

	/**
	 * 显示自定义加载进度条 <br>
	 */
	public static ClearFileProgressDialog showProgressDialog(Context context) {
		String message = "";
		if (myProgressDialog == null) {
			myProgressDialog = new ClearFileProgressDialog(context);
			message = context.getResources().getString(
					R.string.clearCacheing);
			myProgressDialog.setMessage(message);
			myProgressDialog.setIndeterminate(true);
			myProgressDialog.setCancelable(true);
			myProgressDialog.show();
		} else {
			// A dialog that exists but is no longer showing, for example one cancelled with the
			// back key, is replaced. A visible one is returned as it is, and the context passed in
			// is not used.
			if (!myProgressDialog.isShowing()) {
				myProgressDialog = null;
				myProgressDialog = new ClearFileProgressDialog(context);
				message = context.getResources().getString(
						R.string.clearCacheing);
				myProgressDialog.setMessage(message);
				myProgressDialog.setIndeterminate(true);
				myProgressDialog.setCancelable(true);
				myProgressDialog.show();
			}
		}
		return myProgressDialog;
	}

	/**
	 * 取消对话框显示 <br>
	 * notice:<br>
	 */
	public static void closeProgressDialog() {
		if (myProgressDialog != null) {
			if(myProgressDialog.isShowing())
				myProgressDialog.cancel();
		}
		// The reference is cleared even when the dialog was not showing.
		myProgressDialog = null;
	}
}
