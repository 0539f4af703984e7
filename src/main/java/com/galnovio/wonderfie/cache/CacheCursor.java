/*
 * Copies a table written by CacheLoader into memory in one go: query opens the database, turns
 * each row into a column-ordered map, closes the database and returns a cursor over the copy.
 * moveToNext and getRow therefore never touch the database.
 */
package com.galnovio.wonderfie.cache;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import com.galnovio.wonderfie.WFApp;
import com.galnovio.wonderfie.log.Logger;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The rows of a cached query (the table queryName in the database dbName), read one by one.
 */
public final class CacheCursor {

	private final List<Map<String, Object>> rows;
	private int position = -1;

	private CacheCursor(List<Map<String, Object>> rows) {
		this.rows = rows;
	}

	/**
	 * Rows of the cached query that match whereSql (raw SQL, may end in "order by ..."; null for all);
	 * empty if the query was never cached.
	 */
	public static CacheCursor query(String whereSql, String queryName, String dbName) {
		List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
		SQLiteDatabase db = WFApp.getInstance().openOrCreateDatabase(dbName, Context.MODE_PRIVATE, null);
		try {
			// A missing table or a bad whereSql throws SQLiteException, which is logged and yields
			// an empty cursor.
			Cursor cursor = db.rawQuery("select * from \"" + queryName + "\""
					+ (whereSql != null ? " where " + whereSql : ""), null);
			while (cursor.moveToNext()) {
				Map<String, Object> row = new LinkedHashMap<String, Object>();
				for (int i = 0; i < cursor.getColumnCount(); i++) {
					row.put(cursor.getColumnName(i), valueOf(cursor, i));
				}
				rows.add(row);
			}
			cursor.close();
		} catch (SQLiteException e) {
			Logger.warn(CacheCursor.class, "query " + queryName + ": " + e.getMessage());
		} finally {
			db.close();
		}
		return new CacheCursor(rows);
	}

	/**
	 * Keeps SQLite's storage class: integers as Long, reals as Double, NULL as null, and text and
	 * blobs through getString.
	 */
	private static Object valueOf(Cursor cursor, int column) {
		switch (cursor.getType(column)) {
			case Cursor.FIELD_TYPE_NULL:
				return null;
			case Cursor.FIELD_TYPE_INTEGER:
				return cursor.getLong(column);
			case Cursor.FIELD_TYPE_FLOAT:
				return cursor.getDouble(column);
			default:
				return cursor.getString(column);
		}
	}

	/**
	 * The position stops at rows.size(), so calls past the end keep returning false; e.g. with 2
	 * rows the calls return true, true, false, false.
	 */
	public boolean moveToNext() {
		if (position < rows.size()) {
			position++;
		}
		return position < rows.size();
	}

	/** The current row, column name to value. */
	public Map<String, Object> getRow() {
		// Only valid after moveToNext has returned true.
		return rows.get(position);
	}
}
