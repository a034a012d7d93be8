/*
 * Replaces the contentcache entry for one key: inside the transaction it deletes every row with
 * that key and inserts the new values. If insertOrThrow throws, the transaction is rolled back and
 * the delete is undone too.
 */
package com.ralbemex.database;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

class ContentCacheSaveTask extends TransactionTask {
	final ContentCacheDao dao;
	final String key;
	final ContentValues values;

	ContentCacheSaveTask(ContentCacheDao dao, String key, ContentValues values) {
		this.dao = dao;
		this.key = key;
		this.values = values;
	}

	@Override
	protected boolean executeInTransaction(SQLiteDatabase db) {
		String filter = "key =?";
		String[] filterArgs = new String[] { key };
		db.delete("contentcache", filter, filterArgs);
		long rowId = db.insertOrThrow("contentcache", null, values);
		return rowId != -1;
	}
}
