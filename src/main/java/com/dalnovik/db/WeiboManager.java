/*
 * Saves three on/off flags, keyed "sina", "tecent" and "net", in the private "weibo_setting_db"
 * preferences file. saveUserInfo replaces all three at once, and loadWeiboManage opens the same
 * file by the same name and mode.
 */
package com.dalnovik.db;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * function: 微博设置信息存储<br>
 * notice:<br>
 */
public class WeiboManager {
	private final String db_Name = "weibo_setting_db";
	private final String sinaWeibo = "sina";
	private final String tecentWeibo = "tecent";
	private final String netWeibo = "net";
	private Context context = null;
	
	public WeiboManager(Context context){
		this.context =context;
	}
	/**
	 * function : 保存微博设置信息<br>
	 */

	public void saveUserInfo(boolean isSina, boolean isTecent, boolean isNet) {
		SharedPreferences prefs = context.getSharedPreferences(db_Name,
				Context.MODE_PRIVATE);// SharedPreferences 存储方式
		SharedPreferences.Editor editor = prefs.edit();
		// Clearing first means the file holds exactly these three flags after the commit.
		editor.clear();
		editor.putBoolean(sinaWeibo, isSina);
		editor.putBoolean(tecentWeibo, isTecent);
		editor.putBoolean(netWeibo, isNet);
		editor.commit();
	}

	/**
	 * function : 读取微博设置信息<br>
	 */

	public void loadWeiboManage() {
		context.getSharedPreferences(db_Name,
				Context.MODE_PRIVATE);
	}
}
