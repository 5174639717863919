/*
 * Reads and writes favorites in the two tables DbDatabaseHelper creates, on a database the caller
 * opens and closes. Group and content rows are linked only by typeId. The add methods insert one
 * row each, the query methods return CollectModel lists in id order, and deleteInfoById removes
 * one row from the named table.
 */
package com.garnorio.util;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.garnorio.business.CollectModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 收藏的增删查
 */
public class CollectUtil {

	public static List<CollectModel> queryGroupInfo(SQLiteDatabase db, String typeId) {
		// typeId is bound as a ? argument, so it is matched as text and needs no quoting.
		return query(db, "tab_c_group", "typeId = ?", new String[] { typeId });
	}

	public static List<CollectModel> queryGroupAllInfo(SQLiteDatabase db) {
		return query(db, "tab_c_group", null, null);
	}

	public static List<CollectModel> queryContentInfo(SQLiteDatabase db, String typeId) {
		return query(db, "tab_c_content", "typeId = ?", new String[] { typeId });
	}

	public static void addGroupInfo(SQLiteDatabase db, CollectModel group) {
		ContentValues values = new ContentValues();
		values.put("typeId", group.getTypeId());
		values.put("typeName", group.getTypeName());
		// There is no duplicate check: adding the same typeId twice gives two group rows.
		db.insert("tab_c_group", null, values);
	}

	public static void addContentInfo(SQLiteDatabase db, CollectModel content) {
		ContentValues values = new ContentValues();
		values.put("typeId", content.getTypeId());
		values.put("objectId", content.getObjectId());
		values.put("objectName", content.getObjectName());
		db.insert("tab_c_content", null, values);
	}

	public static void deleteInfoById(SQLiteDatabase db, String table, String id) {
		db.delete(table, "id = ?", new String[] { id });
	}

	private static List<CollectModel> query(SQLiteDatabase db, String table,
			String selection, String[] args) {
		List<CollectModel> list = new ArrayList<CollectModel>();
		// null columns fetches every column; ordering by the autoincrement id returns rows in
		// insertion order.
		Cursor cursor = db.query(table, null, selection, args, null, null, "id");
		while (cursor.moveToNext()) {
			CollectModel model = new CollectModel();
			model.setId(cursor.getString(cursor.getColumnIndex("id")));
			model.setTypeId(cursor.getString(cursor.getColumnIndex("typeId")));
			// The table name decides which columns are read, since the two tables share only id
			// and typeId.
			if ("tab_c_group".equals(table)) {
				model.setTypeName(cursor.getString(cursor.getColumnIndex("typeName")));
			} else {
				model.setObjectId(cursor.getString(cursor.getColumnIndex("objectId")));
				model.setObjectName(cursor.getString(cursor.getColumnIndex("objectName")));
			}
			list.add(model);
		}
		cursor.close();
		return list;
	}
}
