package com.android.hht.superparent.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.android.hht.superparent.entity.IMContactsDBEntity;

import java.util.ArrayList;

/**
 * 本地 IM 通讯录（contacts 表）：班级群的老师和家长。
 */
public class ContactsDataDao extends SQLiteOpenHelper {

	private static final String TABLE = "contacts";

	private SQLiteDatabase mDb = null;

	public ContactsDataDao(Context context, String dbName) {
		super(context, dbName, null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE " + TABLE + " (id INTEGER PRIMARY KEY AUTOINCREMENT, gid TEXT, cid TEXT, uid TEXT,"
				+ " realname TEXT, nickname TEXT, imsign TEXT, usertype TEXT, avatar TEXT)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	private SQLiteDatabase db() {
		if (mDb == null || !mDb.isOpen()) {
			mDb = getWritableDatabase();
		}
		return mDb;
	}

	public void clearTable() {
		db().delete(TABLE, null, null);
	}

	public void insert(IMContactsDBEntity entity) {
		ContentValues values = new ContentValues();
		values.put("gid", entity.gid);
		values.put("cid", entity.cid);
		values.put("uid", entity.uid);
		values.put("realname", entity.realname);
		values.put("nickname", entity.nickname);
		values.put("imsign", entity.imsign);
		values.put("usertype", entity.usertype);
		values.put("avatar", entity.avatar);
		db().insert(TABLE, null, values);
	}

	public ArrayList<IMContactsDBEntity> queryAll() {
		ArrayList<IMContactsDBEntity> list = new ArrayList<IMContactsDBEntity>();
		Cursor cursor = db().query(TABLE, new String[] {"uid", "realname", "nickname", "imsign", "usertype"}, null, null,
				null, null, "id");
		while (cursor.moveToNext()) {
			IMContactsDBEntity entity = new IMContactsDBEntity();
			entity.uid = cursor.getString(cursor.getColumnIndex("uid"));
			entity.realname = cursor.getString(cursor.getColumnIndex("realname"));
			entity.nickname = cursor.getString(cursor.getColumnIndex("nickname"));
			entity.imsign = cursor.getString(cursor.getColumnIndex("imsign"));
			entity.usertype = cursor.getString(cursor.getColumnIndex("usertype"));
			list.add(entity);
		}
		cursor.close();
		return list;
	}

	public void closeDb() {
		close();
		mDb = null;
	}
}
