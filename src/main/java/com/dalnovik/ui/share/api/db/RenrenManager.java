/*
 * Stores the Renren access token and secret as strings in the private preference file
 * token_renren_db and reads them back. Each call opens the file anew, and clearWeiboInfo empties
 * the whole file.
 */
package com.dalnovik.ui.share.api.db;

import android.content.Context;
import android.content.SharedPreferences;

public final class RenrenManager extends ShareManager {

	public RenrenManager(Context context) {
		super(context);
	}

	/**
	 * 保存secert参数
	 * 
	 * @param secert
	 */
	public void saveSecert(String secert) {
		SharedPreferences settings = context.getSharedPreferences(tokenDb_renren, mode);
		SharedPreferences.Editor editor = settings.edit();
		editor.putString(SECERTKEY_RENREN, secert);
		// commit() writes synchronously, so a getter called afterwards sees the new value.
		editor.commit();
	}

	/**
	 * 保存AccessToken参数
	 * 
	 * @param token
	 */
	public void saveAccessToken(String token) {
		SharedPreferences settings = context.getSharedPreferences(tokenDb_renren, mode);
		SharedPreferences.Editor editor = settings.edit();
		editor.putString(TOKENKEY_RENREN, token);
		editor.commit();
	}

	/**
	 * 获取AccessToken值
	 * 
	 * @return
	 */
	public String getAccessToken() {
		SharedPreferences settings = context.getSharedPreferences(tokenDb_renren, mode);
		// A key that was never saved yields the empty-string default.
		return settings.getString(TOKENKEY_RENREN, "");
	}

	/**
	 * 获取Secert值
	 * 
	 * @return
	 */
	public String getSecert() {
		SharedPreferences settings = context.getSharedPreferences(tokenDb_renren, mode);
		return settings.getString(SECERTKEY_RENREN, "");
	}

	@Override
	public void clearWeiboInfo() {
		SharedPreferences settings = context.getSharedPreferences(tokenDb_renren, mode);
		SharedPreferences.Editor editor = settings.edit();
		// clear() drops every key in this file, so the secret and the token go together.
		editor.clear();
		editor.commit();
	}

}
