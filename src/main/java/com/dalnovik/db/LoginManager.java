/*
 * Keeps a phone number and a verification code in the "login_db" preferences file, opened with the
 * mode given to the constructor. Saving replaces both values together, loading returns them as a
 * two-element array, and clearing removes both.
 */
package com.dalnovik.db;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * function: 登录信息存储<br>
 * notice:<br>
 */
public class LoginManager {
	private final String prefs_Name = "login_db";
	private final String tel = "tel";
	private final String verificationCode = "code";
	/**
	 * Passed to getSharedPreferences on every call. The constructor always replaces the -1 initial
	 * value.
	 */
	private int mMode = -1;
	private Context mContext = null;
	
	public LoginManager(Context context,int mode){
		mContext = context;
		mMode = mode;
	}

	/**
	 * function : 保存登录信息<br>
	 * param tel :电话号码<br>
	 * param verificationCode :验证码<br>
	 */

	public void saveUserInfo(String tel,String verificationCode) {
		SharedPreferences prefs = mContext.getSharedPreferences(prefs_Name, mMode);
		SharedPreferences.Editor editor = prefs.edit();
		// Clearing first means the file holds only the two keys written next.
		editor.clear();
		editor.putString(this.tel, tel);
		editor.putString(this.verificationCode, verificationCode);
		// commit writes synchronously, so a later loadUserInfo sees the new values.
		editor.commit();
	}

	/**
	 * function : 读取登录信息<br>
	 * return : String[]表示返回登录信息<br>
	 *          No.0表示tel<br>
	 *          No.1表示verificationCode<br>
	 */

	public String[] loadUserInfo() {
		SharedPreferences prefs = mContext.getSharedPreferences(prefs_Name, mMode);
		// Index 0 is the phone number and index 1 is the code. Both are "" before any save or
		// after clearLoginInfo.
		String[] strings = { prefs.getString(tel, ""),
				prefs.getString(verificationCode, "") };
		return strings;
	}
	
	/** 手动清空登录信息 */
	public void clearLoginInfo() {
		SharedPreferences prefs = mContext.getSharedPreferences(prefs_Name, mMode);
		SharedPreferences.Editor editor = prefs.edit();
		editor.clear();
		editor.commit();
	}
}
