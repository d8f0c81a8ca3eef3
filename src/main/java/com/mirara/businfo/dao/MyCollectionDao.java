/*
 * Runs parameterized SQL against my_collection through its own DBhelper. Each method opens the
 * database with getReadableDatabase, which normally returns a writable database, so inserts and
 * deletes work. Query methods return open Cursors, which the caller must close.
 */
package com.mirara.businfo.dao;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public class MyCollectionDao {

	public DBhelper helper;

	public MyCollectionDao(Context context) {
		helper = new DBhelper(context);
	}

	// 插入
	public void insert(String articleId, String typeId, String listTitle, String action) {
		SQLiteDatabase db = helper.getReadableDatabase();
		// Nothing makes articleId unique, so inserting the same id twice stores two rows.
		String sql = "insert into my_collection(articleId,typeId,listTitle,action) values(?,?,?,?)";
		db.execSQL(sql, new String[] { articleId, typeId, listTitle, action });
	}

	// 查询所有的数据
	public Cursor findAllMyCollection() {
		SQLiteDatabase db = helper.getReadableDatabase();
		String sql = "select * from my_collection";
		return db.rawQuery(sql, null);
	}
	
	// 根据articleId查询数据
	public Cursor getMyCollectionById(String articleId){
		SQLiteDatabase db = helper.getReadableDatabase();
		String sql = "select * from my_collection where articleId = ?";
		// A cursor with no rows comes back when no row has this articleId.
		Cursor cursor = db.rawQuery(sql, new String[]{articleId});
		return cursor;
	} 
	
    // 通过articleId删除数据          
    public void deleteMycollectionById(String articleId){  
            SQLiteDatabase db = helper.getReadableDatabase();  
            // Deletes every row that has this articleId, so all duplicates go at once.
            String sql = "delete from my_collection where articleId = ?";  
            db.execSQL(sql, new String[]{articleId});  
    }  
    
	// 删除所有数据
	 public void deleteAllMyCollection() {
		SQLiteDatabase db = helper.getReadableDatabase();
		String sql = "delete from my_collection";
		db.execSQL(sql);
	} 
}
