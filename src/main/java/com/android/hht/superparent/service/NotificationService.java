/*
 * SQLite helper for the "XGExample.db" database at version 1; its onCreate builds the notification
 * table. save maps each XGNotification field to the column of the same name, inserts one row, and
 * closes the helper. getInstance builds a new helper on every call, using the application context.
 */
package com.android.hht.superparent.service;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.android.hht.superparent.entity.XGNotification;

/**
 * 保存收到的信鸽推送（数据库 "XGExample.db" 的 notification 表）。
 */
public class NotificationService extends SQLiteOpenHelper {

	private NotificationService(Context context) {
		super(context, "XGExample.db", null, 1);
	}

	public static NotificationService getInstance(Context context) {
		return new NotificationService(context.getApplicationContext());
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// id comes from AUTOINCREMENT, and msg_id has no unique constraint, so saving the same
		// message twice adds two rows.
		db.execSQL("CREATE TABLE notification (id INTEGER PRIMARY KEY AUTOINCREMENT, msg_id INTEGER, title TEXT,"
				+ " content TEXT, activity TEXT, notificationActionType INTEGER, update_time TEXT)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	public void save(XGNotification notification) {
		ContentValues values = new ContentValues();
		values.put("msg_id", notification.getMsg_id());
		values.put("title", notification.getTitle());
		values.put("content", notification.getContent());
		values.put("activity", notification.getActivity());
		values.put("notificationActionType", notification.getNotificationActionType());
		values.put("update_time", notification.getUpdate_time());
		getWritableDatabase().insert("notification", null, values);
		// Because the helper closes after each insert, the next save opens the database again.
		close();
	}
}
