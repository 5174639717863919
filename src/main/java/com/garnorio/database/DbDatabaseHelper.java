/*
 * Opens the collect.db SQLite file at version 1 and creates the two favorites tables the first
 * time the file is created.
 */
package com.garnorio.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 收藏数据库：分组表 tab_c_group，内容表 tab_c_content
 */
public class DbDatabaseHelper extends SQLiteOpenHelper {

	public DbDatabaseHelper(Context context) {
		super(context, "collect.db", null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// Both tables key rows by an autoincrement id, which CollectUtil sorts and deletes by;
		// typeId is the only link between a content row and its group.
		db.execSQL("CREATE TABLE tab_c_group (id INTEGER PRIMARY KEY AUTOINCREMENT, typeId TEXT, typeName TEXT)");
		db.execSQL("CREATE TABLE tab_c_content (id INTEGER PRIMARY KEY AUTOINCREMENT, typeId TEXT, objectId TEXT, objectName TEXT)");
	}

	/**
	 * Empty: with only version 1 there is nothing to migrate.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
