/*
 * SQLite storage for push messages in apn.db: each call opens its own helper, runs one query,
 * insert or update and closes it again, so no connection is kept between calls. The schema is
 * created on first open, and version 1 has no upgrade steps.
 */
package com.galnovio.wonderfie.apn.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.galnovio.wonderfie.WFApp;

import java.util.ArrayList;
import java.util.List;

/**
 * Stores the push messages in the table apn_mstr.
 */
public final class ApnMessageDao {

	static final String TABLE = "apn_mstr";

	/** All messages, newest first. */
	public List<ApnMessage> queryAll() {
		List<ApnMessage> messages = new ArrayList<ApnMessage>();
		DbHelper helper = new DbHelper(WFApp.getInstance());
		// Ordering by the autoincrement id puts the most recently inserted message first.
		Cursor c = helper.getReadableDatabase().query(TABLE, null, null, null, null, null, "apn_id desc");
		while (c.moveToNext()) {
			ApnMessage m = new ApnMessage(c.getString(c.getColumnIndex("apn_title")),
					c.getString(c.getColumnIndex("apn_message")));
			m.id = c.getLong(c.getColumnIndex("apn_id"));
			m.read = c.getInt(c.getColumnIndex("apn_isread")) != 0;
			messages.add(m);
		}
		c.close();
		helper.close();
		return messages;
	}

	/** Stores the message as unread. */
	public void insert(ApnMessage message) {
		ContentValues values = new ContentValues();
		values.put("apn_title", message.title);
		values.put("apn_message", message.message);
		// Inserted messages always start unread; the read flag changes only through update.
		values.put("apn_isread", 0);
		DbHelper helper = new DbHelper(WFApp.getInstance());
		helper.getWritableDatabase().insert(TABLE, null, values);
		helper.close();
	}

	/**
	 * Generic update on any table of apn.db; returns the number of rows changed.
	 */
	public static int update(String table, ContentValues values, String whereClause, String[] whereArgs) {
		DbHelper helper = new DbHelper(WFApp.getInstance());
		int count = helper.getWritableDatabase().update(table, values, whereClause, whereArgs);
		helper.close();
		return count;
	}

	static final class DbHelper extends SQLiteOpenHelper {

		DbHelper(Context context) {
			super(context, "apn.db", null, 1);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			// apn_isread defaults to 0 and cannot be null, which matches queryAll reading any
			// nonzero value as read.
			db.execSQL("create table " + TABLE + " (apn_id integer primary key autoincrement, apn_title text,"
					+ " apn_message text, apn_isread integer not null default 0)");
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		}

	}

}
