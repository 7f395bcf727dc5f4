/*
 * Stores message-center messages in a local SQLite table. saveMessage appends one row and
 * getListMsg reads every row back as MessageInfo objects, newest first. Each call opens its own
 * database handle and closes it before returning, so callers keep no connection open between
 * calls.
 */
package com.dalnovik.message;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.dalnovik.message.contact.MessageInfo;

import java.util.Vector;

/**
 * 消息中心的本地数据库
 */
public class DatabaseManager extends SQLiteOpenHelper {

	private static final String NAME = "message.db";
	private static final String TBL_MESSAGE = "message";

	public DatabaseManager(Context context) {
		// Schema version 1; raising it runs onUpgrade.
		super(context, NAME, null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE " + TBL_MESSAGE + " (id integer primary key autoincrement, "
				+ "content text, datetime text, imgurl text)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// An upgrade drops the table and rebuilds it, so every stored message is lost on a version
		// change.
		db.execSQL("DROP TABLE IF EXISTS " + TBL_MESSAGE);
		onCreate(db);
	}

	public void saveMessage(MessageInfo info) {
		ContentValues values = new ContentValues();
		values.put("content", info.getContent());
		values.put("datetime", info.getDatetime());
		values.put("imgurl", info.getImgUrl());
		SQLiteDatabase db = getWritableDatabase();
		// The row id comes from autoincrement, so ids rise in insert order; getListMsg depends on
		// this to sort.
		db.insert(TBL_MESSAGE, null, values);
		db.close();
	}

	/** 全部消息，最新的在前 */
	public Vector<MessageInfo> getListMsg() {
		Vector<MessageInfo> list = new Vector<MessageInfo>();
		SQLiteDatabase db = getReadableDatabase();
		// Sorting by "id desc" puts the last saved message first; with no rows the loop is skipped
		// and an empty Vector is returned.
		Cursor c = db.query(TBL_MESSAGE, new String[] { "content", "datetime", "imgurl" },
				null, null, null, null, "id desc");
		while (c.moveToNext()) {
			MessageInfo info = new MessageInfo();
			// The column indexes 0, 1 and 2 follow the projection order above, not the table
			// order.
			info.setContent(c.getString(0));
			info.setDatetime(c.getString(1));
			info.setImgUrl(c.getString(2));
			list.add(info);
		}
		c.close();
		db.close();
		return list;
	}
}
