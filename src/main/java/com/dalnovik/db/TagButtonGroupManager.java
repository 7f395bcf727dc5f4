/*
 * Stores a single string under the key "content" in the private "DB_TagButton" preferences file
 * and reads it back. SaveContent replaces the whole file with that one entry, and getContent
 * returns "" when nothing has been saved.
 */
package com.dalnovik.db;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * function: 存储TagButtonGroup的内容<br>
 * notice:<br>
 */
public class TagButtonGroupManager {

	private final String Content = "content";
	private Context context = null;
	
	public TagButtonGroupManager(Context context){
		this.context =context;
	}
	
	public void SaveContent(String content){
		final String prefs_Name = "DB_TagButton";

		SharedPreferences prefs = context.getSharedPreferences(prefs_Name, Context.MODE_PRIVATE);// SharedPreferences
																									// 存储方式
		SharedPreferences.Editor editor = prefs.edit();
		// The clear and the put land in the same commit, so afterwards only the new content
		// remains.
		editor.clear();
		editor.putString(Content, content);
		editor.commit();
	}

	public String getContent(){
		final String prefs_Name = "DB_TagButton";

		SharedPreferences prefs = context.getSharedPreferences(prefs_Name, Context.MODE_PRIVATE);
		String content = prefs.getString(Content,"");
		
		return content;
	}
}
