/*
 * Opens one SQLite database with a fixed file name and schema version, and creates two tables in
 * it: a shopping cart table and a collection table. Every column except the autoincrement id is
 * text. The two store classes extend this helper, so whichever opens the database first triggers
 * onCreate, and raising VERSION triggers onUpgrade.
 */
package com.dalnovik.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * function:管理器<br>
 * notice:<br>
 */
public class DataBaseManager extends SQLiteOpenHelper {
	
	/** 数据库名称 */
	public static final String NAME = "BizTwitter_package295.db";
	/** 版本号 */
	public static final int VERSION = 3;
	
	/** 数据库-购物车表名 */
	public static final String TBL_SHOPPING = "shopping";
	
	/** 数据库-收藏表名 */
	public static final String TBL_COLLECTION = "collection";
	
	public DataBaseManager(Context context, String name,SQLiteDatabase.CursorFactory factory,int version) {
		// The name and version arguments are ignored and the constants are passed instead, so
		// every instance opens the same file at the same version.
		super(context, NAME, factory, VERSION);
	}
	
	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE " + TBL_SHOPPING + " (" +
				"id integer primary key autoincrement, " +
				"infoid varchar(10),"+
				"title varchar(20)," +
				"price varchar(10), " +
				"img varchar(50), " +
				"freight varchar(5), " +
				"type varchar(10), " +
				"shoppingnum varchar(10), " +
				"customcontent varchar(70))");
		
		db.execSQL("CREATE TABLE " + TBL_COLLECTION + " (" +
				"id integer primary key autoincrement, " +
				"itemid varchar(10), " +
				"sort varchar(10))");
	}
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// An upgrade discards all cart and collection rows instead of migrating them, then
		// rebuilds both tables through onCreate.
		db.execSQL("DROP TABLE IF EXISTS " + TBL_SHOPPING);
		db.execSQL("DROP TABLE IF EXISTS " + TBL_COLLECTION);
		onCreate(db);
	}
}
