/*
 * Stores the Tencent login data (access token, expiry value, openid and openkey) as four strings
 * in the private preference file token_tecent_db and reads them back. Every method opens the file
 * anew, so an instance holds no state beyond the context. clearWeiboInfo wipes all four keys at
 * once.
 */
package com.dalnovik.ui.share.api.db;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 腾讯微博业务层数据库操作类，首先调用super的构造函数
 */
public final class TecentManager extends ShareManager {

	public TecentManager(Context context) {
		super(context);
	}

	/**
	 * 保存用户账号OpenId
	 * 
	 * @param openId
	 */
	public void saveOpenId(String openId) {
		SharedPreferences settings = context.getSharedPreferences(tokenDb_tecent, mode);
		SharedPreferences.Editor editor = settings.edit();
		editor.putString(OPENID_TECENT, openId);
		// commit() writes synchronously and returns only after the value is saved, unlike apply().
		editor.commit();
	}

	/**
	 * 保存用户账号OpenKey
	 * 
	 * @param openKeyStr
	 */
	public void saveOpenkey(String openKeyStr) {
		SharedPreferences settings = context.getSharedPreferences(tokenDb_tecent, mode);
		SharedPreferences.Editor editor = settings.edit();
		editor.putString(OPENKEY_TECENT, openKeyStr);
		editor.commit();
	}

	/**
	 * 保存授权有效时间
	 * 
	 * @param timeStamp
	 */
	public void saveExpiresIn(String timeStamp) {
		SharedPreferences settings = context.getSharedPreferences(tokenDb_tecent, mode);
		SharedPreferences.Editor editor = settings.edit();
		// The expiry value is kept as the given string, and nothing here parses it or compares it
		// with the clock.
		editor.putString(TIMEKEY_TECENT, timeStamp);
		editor.commit();
	}

	/**
	 * 保存AccessToken
	 * 
	 * @param token
	 */
	public void saveAccessToken(String token) {
		SharedPreferences settings = context.getSharedPreferences(tokenDb_tecent, mode);
		SharedPreferences.Editor editor = settings.edit();
		editor.putString(TOKENKEY_TECENT, token);
		editor.commit();
	}

	/**
	 * 获取AccessToken
	 * 
	 * @return
	 */
	public String getAccessToken() {
		SharedPreferences settings = context.getSharedPreferences(tokenDb_tecent, mode);
		// A key that was never saved yields the empty-string default, and the same holds for the
		// other getters.
		return settings.getString(TOKENKEY_TECENT, "");
	}

	/**
	 * 获取授权有效时间
	 * 
	 * @return
	 */
	public String getExpiresIn() {
		SharedPreferences settings = context.getSharedPreferences(tokenDb_tecent, mode);
		return settings.getString(TIMEKEY_TECENT, "");
	}

	/**
	 * 获取用户OpenId
	 * 
	 * @return
	 */
	public String getOpenId() {
		SharedPreferences settings = context.getSharedPreferences(tokenDb_tecent, mode);
		return settings.getString(OPENID_TECENT, "");
	}

	/**
	 * 获取授用户OpenKey
	 * 
	 * @return
	 */
	public String getOpenkey() {
		SharedPreferences settings = context.getSharedPreferences(tokenDb_tecent, mode);
		return settings.getString(OPENKEY_TECENT, "");
	}

	@Override
	public void clearWeiboInfo() {
		SharedPreferences settings = context.getSharedPreferences(tokenDb_tecent, mode);
		SharedPreferences.Editor editor = settings.edit();
		// ShareApi also runs this when a share reports an expired token, after which all four
		// values read as empty.
		editor.clear();
		editor.commit();
	}
}
