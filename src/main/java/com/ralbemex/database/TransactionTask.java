/*
 * Wraps one database transaction: execute begins it, commits only when executeInTransaction
 * returns true, and always ends it. A false result or an exception rolls back every change.
 */
package com.ralbemex.database;

import android.database.sqlite.SQLiteDatabase;

public abstract class TransactionTask {
	public void execute(SQLiteDatabase db) {
		db.beginTransaction();
		try {
			if (executeInTransaction(db)) {
				db.setTransactionSuccessful();
			}
		} finally {
			db.endTransaction();
		}
	}

	protected abstract boolean executeInTransaction(SQLiteDatabase db);
}
