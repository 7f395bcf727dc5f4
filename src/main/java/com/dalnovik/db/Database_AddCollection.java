/*
 * Stores collected items as (itemid, sort) rows in the collection table and reads them back. Each
 * method opens the shared database, wraps its one statement or query in a transaction, and closes
 * the database before returning, so no connection is kept between calls. Reads come back newest
 * first by id. The duplicate check and the filtering by sort are both done in Java, not in SQL.
 */
package com.dalnovik.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.Vector;

/**
 * function: 收藏存储器<br>
 * notice:<br>
 */
public class Database_AddCollection extends DataBaseManager {

	public Database_AddCollection(Context context, String name,SQLiteDatabase.CursorFactory factory, int version) {
		// The name, factory and version arguments are ignored, just as in the parent.
		super(context, NAME, null, VERSION);
	}
	
	/**
	 * function:添加到收藏夹<br>
	 * param:itemid为被添加到收藏夹的项目id<br>
	 * param:sort为被添加项目的分类名<br>
	 * notice:<br>
	 */
	public void saveCollection(String itemid,String sort){
		SQLiteDatabase db = this.getWritableDatabase();
		db.beginTransaction();
		// The insert adds a row even when the itemid is already stored, so isExistSameItem is this
		// class's only way to detect a duplicate.
		db.execSQL("insert into "+TBL_COLLECTION+"(itemid, sort) values(?, ?)", new Object[] { itemid,sort});
		db.setTransactionSuccessful();
		db.endTransaction();
		db.close();
	}
	
	/**
	 * function:删除收藏里的一个项目<br>
	 * notice:<br>
	 */
	public void deleteCollection(String itemid){
		SQLiteDatabase db = this.getReadableDatabase();
		db.beginTransaction();
		// Deletes every row with this itemid, so any duplicates are removed together.
		db.execSQL("delete from " + TBL_COLLECTION + " where itemid=?" , new String[] { itemid });
		db.setTransactionSuccessful();
		db.endTransaction();
		db.close();
	}
	
	/**
	 * function:是否同样的项添加到收藏夹<br>
	 * return:true表示收藏夹已存在此itemid<br>
	 * return:false表示不存在<br>
	 * notice:<br>
	 */
	public boolean isExistSameItem(String itemid){
		boolean isSame = false;
		SQLiteDatabase db = this.getReadableDatabase();
		db.beginTransaction();
		// Fetches every stored itemid and compares them in Java instead of using a WHERE clause.
		Cursor cursor = db.rawQuery("select itemid from "
				+ TBL_COLLECTION + " order by id desc", null);
		while (cursor.moveToNext()) {
			// Rows whose itemid is null are skipped. If the argument itself is null, equals never
			// matches and the method returns false.
			if(cursor.getString(0) != null)
			{
				if(cursor.getString(0).equals(itemid)){
					isSame = true;
					// Stops at the first match, because the answer cannot change after that.
					break;
				}
			}
		}
		db.setTransactionSuccessful();
		db.endTransaction();
		cursor.close();
		db.close();
		return isSame;
	}
	
	/**
	 * function: 从分类的收藏中获得所有信息<br>
	 * notice:<br>
	 */
	public Vector<String[]> getItemFromSort(String sort){
		Vector<String[]> items = new Vector<String[]>();
		SQLiteDatabase db = this.getReadableDatabase();
		db.beginTransaction();
		Cursor cursor = db.rawQuery("select itemid, sort from "
				+ TBL_COLLECTION + " order by id desc", null);
		while (cursor.moveToNext()) {
			String[] item = { 
					cursor.getString(0),
					cursor.getString(1)};
			// The sort argument must not be null, since equals is called on it. Rows with a null
			// sort never match; with sort "a", the rows (1,"a"), (2,"b") and (3,"a") yield items 3
			// and 1, in that order.
			if(sort.equals(item[1]))
				items.add(item);
		}
		db.setTransactionSuccessful();
		db.endTransaction();
		cursor.close();
		db.close();
		return items;
	}
	
	/**
	 * function: 返回全部收藏项目<br>
	 * notice:<br>
	 */
	public Vector<String[]> getAllItem(){
		Vector<String[]> items = new Vector<String[]>();
		SQLiteDatabase db = this.getReadableDatabase();
		db.beginTransaction();
		Cursor cursor = db.rawQuery("select itemid, sort from "
				+ TBL_COLLECTION + " order by id desc", null);
		while (cursor.moveToNext()) {
			String[] item = { 
					cursor.getString(0),
					cursor.getString(1)};
			// Each element is {itemid, sort} and either value may be null.
			items.add(item);
		}
		db.setTransactionSuccessful();
		db.endTransaction();
		cursor.close();
		db.close();
		return items;
	}

}
