/*
 * Stores the Sina access token and its expiry value as strings in the private preference file
 * token_sina_db. It reads them back with an empty-string default and clears the whole file in
 * clearWeiboInfo.
 */
package com.dalnovik.ui.share.api.db;

import android.content.Context;
import android.content.SharedPreferences;

public final class SinaManager extends ShareManager {

	public SinaManager(Context context) {
		super(context);
	}

	/**
	 * 保存授权实效的时间戳
	 * 
	 * @param timeStamp
	 */
	public void saveExpiresIn(String timeStamp) {
		// The expiry value is stored exactly as given, with no parsing or check.
		SharedPreferences settings = context.getSharedPreferences(tokenDb_sina, mode);
		SharedPreferences.Editor editor = settings.edit();
		editor.putString(TIMEKEY_SINA, timeStamp);
		// commit() writes synchronously, so the value is saved by the time the method returns.
		editor.commit();
	}

	/**
	 * 保存AccessToken
	 * 
	 * @param token
	 */
	public void saveAccessToken(String token) {
		SharedPreferences settings = context.getSharedPreferences(tokenDb_sina, mode);
		SharedPreferences.Editor editor = settings.edit();
		editor.putString(TOKENKEY_SINA, token);
		editor.commit();
	}

	/**
	 * 获取AccessToken值
	 * 
	 * @return
	 */
	public String getAccessToken() {
		SharedPreferences settings = context.getSharedPreferences(tokenDb_sina, mode);
		return settings.getString(TOKENKEY_SINA, "");
	}

	/**
	 * 获取授权实效的时间戳
	 * 
	 * @return
	 */
	public String getExpiresIn() {
		SharedPreferences settings = context.getSharedPreferences(tokenDb_sina, mode);
		return settings.getString(TIMEKEY_SINA, "");
	}

	@Override
	public void clearWeiboInfo() {
		SharedPreferences settings = context.getSharedPreferences(tokenDb_sina, mode);
		SharedPreferences.Editor editor = settings.edit();
		// Removes the token and the expiry value together.
		editor.clear();
		editor.commit();
	}
}
