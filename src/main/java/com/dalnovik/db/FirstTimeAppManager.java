/*
 * Records in the private "db" preferences file whether the app has been opened before.
 * loadIsFirstTimeApp returns true until saveFirstTimeApp has run once, and false after that.
 */
package com.dalnovik.db;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * function: 存储本应用是否第一次打开<br>
 * notice:<br>
 */
public class FirstTimeAppManager {

	private final String IsFirstTimeApp = "IsFirstTimeApp";
	private Context context = null;
	
	public FirstTimeAppManager(Context context){
		this.context =context;
	}
	
	/** 保存应用是否第一次打开 */
	public void saveFirstTimeApp(){
		final String prefs_Name = "db";

		SharedPreferences prefs = context.getSharedPreferences(prefs_Name, Context.MODE_PRIVATE);// SharedPreferences
																									// 存储方式
		SharedPreferences.Editor editor = prefs.edit();
		// Clearing removes every other key in the "db" file before the flag is written.
		editor.clear();
		editor.putBoolean(IsFirstTimeApp,false);
		editor.commit();
	}
	
	/** 读取应用是否第一次打开 */
	public boolean loadIsFirstTimeApp(){
		final String prefs_Name = "db";

		SharedPreferences prefs = context.getSharedPreferences(prefs_Name, Context.MODE_PRIVATE);
		// The default of true covers the case where the flag has never been saved.
		return prefs.getBoolean(IsFirstTimeApp,true);
	}
}
