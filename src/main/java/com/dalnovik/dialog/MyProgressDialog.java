/*
 * Keeps at most one indeterminate, cancelable waiting dialog in a static field, so showing,
 * closing and checking all act on the same instance.
 */
package com.dalnovik.dialog;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * 网络请求时的等待框
 */
public class MyProgressDialog extends ProgressDialog {
	/** 单例模式 */
	private static MyProgressDialog myProgressDialog = null;

	private MyProgressDialog(Context context) {
		super(context);
	}

	/**
	 * 显示等待框；正在显示时返回原来的对话框
	 */
	public static MyProgressDialog showProgressDialog(Context context, int resId) {
		// A new dialog is built only when none exists or the old one is no longer showing, for
		// instance after the user cancelled it. While one is showing, a second call returns it and
		// ignores the new context and resId.
		if (myProgressDialog == null || !myProgressDialog.isShowing()) {
			myProgressDialog = new MyProgressDialog(context);
			myProgressDialog.setMessage(context.getResources().getString(resId));
			myProgressDialog.setIndeterminate(true);
			myProgressDialog.setCancelable(true);
			myProgressDialog.show();
		}
		return myProgressDialog;
	}

	public static void closeProgressDialog() {
		if (myProgressDialog != null && myProgressDialog.isShowing()) {
			myProgressDialog.cancel();
		}
		// Cleared even when nothing was showing, so the next show always builds a fresh dialog.
		myProgressDialog = null;
	}

	public static boolean isMyProgressDialogShowing() {
		return myProgressDialog != null && myProgressDialog.isShowing();
	}
}
