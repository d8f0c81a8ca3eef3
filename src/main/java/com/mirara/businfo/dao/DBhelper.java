/*
 * Opens the SQLite database "collection" at version 1 and creates the my_phone and my_collection
 * tables when the database is first made. onUpgrade does nothing, so raising the version leaves
 * existing tables unchanged.
 */
package com.mirara.businfo.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DBhelper extends SQLiteOpenHelper {

	public DBhelper(Context context) {
		// 第一个参数：上下文对象
		// 第二个参数：数据库名称
		// 第三个参数：执行游标工厂，null表示使用默认的工厂
		// 第四个参数：数据库版本号（必须是正数）
		super(context, "collection", null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// An integer primary key takes the SQLite rowid when the insert gives no _id, and
		// my_collection adds AUTOINCREMENT so its ids are never reused.
		String sql = "create table my_phone(_id integer primary key,number text,name text,title text)";
		String sql1 = "create table my_collection (_id integer primary key autoincrement ,articleId varchar,"
				+ "typeId varchar,listTitle varchar,action varchar)";
		db.execSQL(sql);
		db.execSQL(sql1);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		
	}

}
