/*
 * Static helpers used across screens. They cover string checks, network state, sizes and a
 * discount derived from prices, intents for SMS and the browser, the keyboard and input filtering,
 * and a logout that resets GlobalAttribute and the stored login data.
 */
package com.dalnovik.tool;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.text.InputFilter;
import android.text.Spanned;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.dalnovik.db.LoginManager;

/**
 * 常用工具方法
 */
public class Tool {

	/** null或只有空白时为true */
	public static boolean isNull(String str) {
		return str == null || str.trim().length() == 0;
	}

	/** 全部是数字时为true */
	public static boolean isNum(String str) {
		// Throws NullPointerException on null; "" returns false because the pattern needs at least
		// one digit.
		return str.matches("[0-9]+");
	}

	public static boolean isNetWorkAvailable(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		// With no active network the call returns null, which counts as unavailable.
		return info != null && info.isConnected();
	}

	public static int getColor(Context context, int id) {
		return context.getResources().getColor(id);
	}

	/** CoverFlow图片的宽、高：屏幕宽度的一半，高为宽的4/3 */
	public static int[] CoverFlowScale() {
		// Integer division: a width of 480 gives 240, and 240*4/3 gives a height of 320; a width
		// of 481 also gives 240.
		int width = GlobalAttribute.ScreenWidth / 2;
		return new int[] { width, width * 4 / 3 };
	}

	public static Bitmap ResizeImage(Bitmap bitmap, int width, int height) {
		return Bitmap.createScaledBitmap(bitmap, width, height, true);
	}

	/** 打开发短信界面，number为null时不指定收件人 */
	public static void SendSMS(Activity activity, String number, String body) {
		Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:"
				+ (number == null ? "" : number)));
		intent.putExtra("sms_body", body);
		activity.startActivity(intent);
	}

	/** 折扣：现价/原价*10，保留一位小数，如100与75得"7.5" */
	public static String calculate_OnSale(String originalPrice, String price) {
		// Throws NumberFormatException on non-numeric text, and an original price of 0 gives
		// Infinity, which is formatted as "Infinity".
		float onSale = Float.parseFloat(price) * 10 / Float.parseFloat(originalPrice);
		// Locale.US keeps a dot as the decimal mark whatever the device locale.
		String str = String.format(java.util.Locale.US, "%.1f", onSale);
		// A whole value loses its ".0"; for example, 100 and 80 give 8.0, which is returned as
		// "8".
		return str.endsWith(".0") ? str.substring(0, str.length() - 2) : str;
	}

	/** 清空登录信息并退出即时消息 */
	public static void clearLoginInfo(Activity activity) {
		GlobalAttribute.isLoginSuccess = false;
		GlobalAttribute.tel = null;
		// Set back to true so the unread count is hidden after logout.
		GlobalAttribute.isReadMsg = true;
		new LoginManager(activity, Context.MODE_PRIVATE).clearLoginInfo();
		if (GlobalAttribute.msg != null) {
			// Leaves the messaging connection and drops the reference, so the null check stops a
			// second leave on a repeated logout.
			GlobalAttribute.msg.leaveIM();
			GlobalAttribute.msg = null;
		}
	}

	public static void closeKeyboard(EditText editText, Activity activity) {
		InputMethodManager imm = (InputMethodManager) activity
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
	}

	public static String getVersionName(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(
					context.getPackageName(), 0).versionName;
		} catch (Exception e) {
			// Any failure gives an empty version name instead of an exception.
			return "";
		}
	}

	/** 服务器返回的page_flag为"1"时还有下一页 */
	public static boolean isExistNextPage(String pageFlag) {
		return "1".equals(pageFlag);
	}

	public static void openBrowser(String url, Context context) {
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		// NEW_TASK lets a context that is not an activity start the browser.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	/** 输入框不能输入中文 */
	public static void refuseChinese(EditText editText) {
		editText.setFilters(new InputFilter[] { new InputFilter() {
			public CharSequence filter(CharSequence source, int start, int end,
					Spanned dest, int dstart, int dend) {
				// Strips characters in the range U+4E00 to U+9FA5 from what is typed or pasted.
				// The returned text replaces the input, so an entry made only of such characters
				// inserts nothing.
				return source.subSequence(start, end).toString()
						.replaceAll("[\\u4e00-\\u9fa5]", "");
			}
		} });
	}
}
