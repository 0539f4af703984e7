/*
 * Fetches a named query's rows through ApiClient, rebuilds a local SQLite table from them inside
 * one transaction, then reads the table back with CacheCursor. The cached copy is therefore
 * replaced as a whole or left unchanged.
 */
package com.galnovio.wonderfie.loader;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.galnovio.wonderfie.api.ApiClient;
import com.galnovio.wonderfie.api.ApiRequest;
import com.galnovio.wonderfie.cache.CacheCursor;
import com.galnovio.wonderfie.gui.BaseActivity;
import com.galnovio.wonderfie.log.Logger;
import com.galnovio.wonderfie.request.RequestResult;

import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Loads a named query of the server (query/&lt;name&gt;) and keeps its rows in the local table of that name.
 */
public final class CacheLoader {

	/**
	 * Fetches the rows, replaces the cached table with them (one column per row key) and returns a cursor
	 * over all rows; null if the call failed. Runs in the calling (worker) thread.
	 */
	public static CacheCursor load(BaseActivity activity, String queryName, String dbName) {
		List<Map<String, Object>> rows;
		try {
			RequestResult result = ApiClient.execute(new ApiRequest("query", queryName));
			// Data that is not a JSON array is a failure, as is any exception; both are logged and
			// give null.
			if (result.hasError() || !(result.getData() instanceof List)) {
				Logger.warn(CacheLoader.class, queryName + " failed: " + result.getMessage());
				return null;
			}
			rows = (List<Map<String, Object>>) result.getData();
		} catch (Exception e) {
			Logger.warn(CacheLoader.class, queryName + " failed: " + e);
			return null;
		}
		// The columns are the union of all row keys in first-seen order; e.g. rows {a, b} and {b,
		// c} give columns a, b, c, and a key missing from a row stays NULL.
		Set<String> columns = new LinkedHashSet<String>();
		for (Map<String, Object> row : rows) {
			columns.addAll(row.keySet());
		}
		SQLiteDatabase db = activity.openOrCreateDatabase(dbName, Context.MODE_PRIVATE, null);
		db.beginTransaction();
		try {
			db.execSQL("drop table if exists \"" + queryName + "\"");
			// After the drop, an empty result creates no table, so the later read logs the missing
			// table and returns an empty cursor.
			if (!columns.isEmpty()) {
				StringBuilder create = new StringBuilder();
				for (String column : columns) {
					create.append(create.length() == 0 ? "" : ", ").append('"').append(column.replace("\"", "\"\"")).append('"');
				}
				db.execSQL("create table \"" + queryName + "\" (" + create + ")");
				for (Map<String, Object> row : rows) {
					db.insert("\"" + queryName + "\"", null, toValues(row));
				}
			}
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
			db.close();
		}
		return CacheCursor.query(null, queryName, dbName);
	}

	/**
	 * Integer and Long become integers, other numbers become reals and null becomes NULL; anything
	 * else, such as booleans or nested maps, is stored as its toString text. Keys are quoted the
	 * same way as in the create statement.
	 */
	private static ContentValues toValues(Map<String, Object> row) {
		ContentValues values = new ContentValues();
		for (Map.Entry<String, Object> entry : row.entrySet()) {
			String column = "\"" + entry.getKey().replace("\"", "\"\"") + "\"";
			Object value = entry.getValue();
			if (value == null) {
				values.putNull(column);
			} else if (value instanceof Integer || value instanceof Long) {
				values.put(column, ((Number) value).longValue());
			} else if (value instanceof Number) {
				values.put(column, ((Number) value).doubleValue());
			} else {
				values.put(column, value.toString());
			}
		}
		return values;
	}
}
