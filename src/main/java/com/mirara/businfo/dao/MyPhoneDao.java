/*
 * Runs parameterized SQL against my_phone through its own DBhelper, and title is the key for
 * lookup and delete. Each method opens the database with getReadableDatabase, and queries return
 * open Cursors that the caller must close.
 */
package com.mirara.businfo.dao;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public class MyPhoneDao {

	public DBhelper helper;

	public MyPhoneDao(Context context) {
		helper = new DBhelper(context);
	}

	// 插入
	public void insert(String number, String name, String title) {
		SQLiteDatabase db = helper.getReadableDatabase();
		// SQLite assigns _id, because it is an integer primary key left out of the insert.
		String sql = "insert into my_phone(number,name,title) values(?,?,?)";
		db.execSQL(sql, new String[] { number, name, title });
	}

	// 查询所有的数据
	public Cursor findAllMyPhone() {
		SQLiteDatabase db = helper.getReadableDatabase();
		String sql = "select * from my_phone";
		return db.rawQuery(sql, null);
	}
	
	// 根据title查询数据
	public Cursor getMyPhoneByName(String title){
		SQLiteDatabase db = helper.getReadableDatabase();
		// Matching is exact and case-sensitive, and every row sharing the title is returned.
		String sql = "select * from my_phone where title = ?";
		Cursor cursor = db.rawQuery(sql, new String[]{title});
		return cursor;
	} 
	
    // 通过title删除数据          
    public void deleteMyPhoneByName(String title){  
            SQLiteDatabase db = helper.getReadableDatabase();  
            // Removes all rows with this title, not just one.
            String sql = "delete from my_phone where title = ?";  
            db.execSQL(sql, new String[]{title});  
    }  
    
	// 删除所有数据
	 public void deleteAllMyPhone() {
		SQLiteDatabase db = helper.getReadableDatabase();
		String sql = "delete from my_phone";
		db.execSQL(sql);
	} 
}
