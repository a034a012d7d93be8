/*
 * Caches a content string with one header name/value pair under a string key in the contentcache
 * table. getByKey and delete run synchronously on the caller's thread. save builds the row and
 * queues a ContentCacheSaveTask, which replaces the rows for that key on the executor thread.
 * Because save only queues work, a getByKey made right after it may still return the old entry or
 * null.
 */
package com.ralbemex.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.ralbemex.data.ContentCache;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class ContentCacheDao extends BaseDatabase {
	/**
	 * Projection for getByKey; each column is read by name, so the order here does not matter.
	 */
	private static final String[] COLUMNS = new String[] {
		"key",
		"header_name",
		"header_value",
		"content"
	};

	private static ContentCacheDao instance;

	private ContentCacheDao(Context context, Executor executor, SQLiteOpenHelper helper) {
		super(context, executor, helper);
	}

	/**
	 * Synchronized, so concurrent first calls build only one instance and one executor.
	 */
	public static synchronized ContentCacheDao getInstance(Context context) {
		if (instance == null) {
			ExecutorService executor = Executors
					.newSingleThreadExecutor(Executors.defaultThreadFactory());
			Context appContext = context.getApplicationContext();
			OpenHelper helper = OpenHelper.getInstance(appContext,
					"Ralbemex.db", 5, executor);
			instance = new ContentCacheDao(appContext, executor, helper);
		}
		return instance;
	}

	/**
	 * Returns null when no row matches.
	 */
	public synchronized ContentCache getByKey(String key) {
		// If several rows share the key, only the first one the cursor returns is used.
		ContentCache cache = null;
		SQLiteDatabase database = helper.getWritableDatabase();
		String strFilter = "key =?";
		String[] args = new String[] { key };
		Cursor cursor = database.query("contentcache",
				COLUMNS, strFilter, args, null, null, null);

		if (cursor != null && cursor.moveToFirst()) {
			String ret_key = cursor.getString(cursor.getColumnIndex("key"));
			String headerName = cursor.getString(cursor.getColumnIndex("header_name"));
			String headerValue = cursor.getString(cursor.getColumnIndex("header_value"));
			String content = cursor.getString(cursor.getColumnIndex("content"));
			cache = new ContentCache(ret_key, headerName, headerValue, content);
			cursor.close();
		} else {
			// The catch also absorbs the exception that closing a null cursor would throw.
			try {
				cursor.close();
			} catch (Exception e) {
			}
		}

		return cache;
	}

	/**
	 * A null key makes the bind argument null, which SQLiteDatabase rejects with an exception.
	 */
	public synchronized void delete(String key) {
		SQLiteDatabase database = helper.getWritableDatabase();
		String strFilter = "key =?";
		String[] args = new String[] { key };
		database.delete("contentcache", strFilter, args);
	}

	public synchronized void save(ContentCache cache) {
		// A null cache or null key queues nothing. The ContentValues are filled here on the
		// caller's thread and then belong to the task.
		String key = cache != null ? cache.getKey() : null;
		if (key != null) {
			ContentValues values = new ContentValues();
			values.put("key", cache.getKey());
			values.put("header_name", cache.getHeaderName());
			values.put("header_value", cache.getHeaderValue());
			values.put("content", cache.getContent());
			ContentCacheSaveTask task = new ContentCacheSaveTask(this, key, values);
			runAsync(task);
		}
	}
}
