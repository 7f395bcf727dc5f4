/*
 * Saves shopping cart entries built from ProductInfo objects into the shopping table and rebuilds
 * them on read. Each method opens the shared database, runs one statement or query inside a
 * transaction, and closes the database before returning. saveShopping maps eight ProductInfo
 * getters onto eight columns, and getProductInfo maps the same columns back through the matching
 * setters in the same order, so the two methods must be changed together.
 */
package com.dalnovik.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.dalnovik.parser.style_parser_1_1.productinfo.ProductInfo;

import java.util.Vector;

/**
 * function: 购物车存储器<br>
 * notice:<br>
 */
public class Database_AddShopping extends DataBaseManager {

	public Database_AddShopping(Context context, String name,
			SQLiteDatabase.CursorFactory factory, int version) {
		// The name, factory and version arguments are ignored, just as in the parent.
		super(context, NAME, null, VERSION);
	}
	
	/**
	 * function:清空表格<br>
	 * notice:<br>
	 */
	public void deleteAll(){
		SQLiteDatabase db = this.getReadableDatabase();
		db.beginTransaction();
		// Removes every row. SQLite AUTOINCREMENT keeps its sequence, so new ids continue after
		// the highest id used before.
		db.execSQL("delete from "+TBL_SHOPPING);
		db.setTransactionSuccessful();
		db.endTransaction();
		db.close();
	}

	/**
	 * function:获得数据库总的条数<br>
	 * return:得到数据库总数<br>
	 * notice:<br>
	 */
	public int getDataBaseCount(){
		int count;
		SQLiteDatabase db = this.getReadableDatabase();
		db.beginTransaction();
		Cursor cursor = db.rawQuery("select infoid ,shoppingnum from "
				+ TBL_SHOPPING + " order by id desc", null);
		// The count is the number of rows, not the sum of shoppingnum: two rows with shoppingnum
		// "3" and "1" give 2.
		count = cursor.getCount();//得到数据库总数
		db.setTransactionSuccessful();
		db.endTransaction();
		cursor.close();
		db.close();
		return count;
	}
	
	/**
	 * function:保存购物车<br>
	 * param:data为ProductInfo<br>
	 * notice:<br>
	 */
	public void saveShopping(ProductInfo data){
		SQLiteDatabase db = this.getWritableDatabase();
		db.beginTransaction();
		// Values bind by position: getId goes to infoid, getNowPrice to price, getListImg to img,
		// and the rest follow the column list. No duplicate check is made here; isExistSameInfo
		// serves that purpose.
		db.execSQL("insert into "+TBL_SHOPPING+
				"(infoid, title, price, img, freight, type, shoppingnum, customcontent) values(?,?,?,?,?,?,?," +
				"?)", 
				new Object[] { 
						data.getId(),
						data.getTitle(),
						data.getNowPrice(),
						data.getListImg(),
						data.getFreight(),
						data.getType(),
						data.getShoppingNum(),
						data.getCustomContent()});

		db.setTransactionSuccessful();
		db.endTransaction();
		db.close();
	}
	
	/**
	 * function: 在购物车中删除某一项<br>
	 * param: infoid为被删除的项<br>
	 * notice:<br>
	 */
	public void deleteShopping(String infoid){
		SQLiteDatabase db = this.getReadableDatabase();
		db.beginTransaction();
		// Deletes every row with this infoid, so repeated entries for one product go together.
		db.execSQL("delete from " + TBL_SHOPPING + " where infoid=?" , new String[] { infoid });
		db.setTransactionSuccessful();
		db.endTransaction();
		db.close();
	}
	
	/**
	 * function:判断购物车中是否已存在同样的项<br>
	 * return:true表示已存在<br>
	 * return:false表示不存在<br>
	 * notice:<br>
	 */
	public boolean isExistSameInfo(String infoid){
		boolean isSame = false;
		SQLiteDatabase db = this.getReadableDatabase();
		db.beginTransaction();
		Cursor cursor = db.rawQuery("select infoid ,shoppingnum from "
				+ TBL_SHOPPING + " order by id desc", null);
		while (cursor.moveToNext()) {
			// Reads every row without stopping early. The result is true if any row's infoid
			// equals the argument.
			if(cursor.getString(0).equals(infoid)){
				isSame = true;
			}
		}
		db.setTransactionSuccessful();
		db.endTransaction();
		cursor.close();
		db.close();
		return isSame;
	}
	
	/**
	 * function:获得购物车中信息<br>
	 * notice:<br>
	 */
	public Vector<ProductInfo> getProductInfo(){
		Vector<ProductInfo> productInfos = new Vector<ProductInfo>();
		
		SQLiteDatabase db = this.getReadableDatabase();
		db.beginTransaction();
		// Cursor indexes 0 to 7 follow this select list, and the setters below depend on that
		// order.
		Cursor cursor = db.rawQuery("select infoid, title, price, img, freight, type," +
				" shoppingnum, customcontent from "
				+ TBL_SHOPPING + " order by id desc", null);
		// Builds one new ProductInfo per row, newest row first. An empty table gives an empty
		// Vector, not null.
		while (cursor.moveToNext()) {
			ProductInfo data = new ProductInfo();
			data.setId(cursor.getString(0));
			data.setTitle(cursor.getString(1));
			data.setNowPrice(cursor.getString(2));
			data.setListImg(cursor.getString(3));
			data.setFreight(cursor.getString(4));
			data.setType(cursor.getString(5));
			data.setShoppingNum(cursor.getString(6));
			data.setCustomContent(cursor.getString(7));
			productInfos.add(data);
		}
		db.setTransactionSuccessful();
		db.endTransaction();
		cursor.close();
		db.close();
		
		return productInfos;
	}
}
