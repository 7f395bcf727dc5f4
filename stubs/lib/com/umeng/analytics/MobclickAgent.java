/* Stand-in for the Umeng analytics service: it only logs. */
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

public class MobclickAgent {

	public static void onError(Context context) {
		Log.d("MobclickAgent", "onError " + context);
	}

	public static void onResume(Context context) {
		Log.d("MobclickAgent", "onResume " + context);
	}

	public static void onPause(Context context) {
		Log.d("MobclickAgent", "onPause " + context);
	}
}
