/*
 * Deletes newbannertable rows whose ver is below a threshold, inside the transaction that
 * TransactionTask opens; the transaction commits only when at least one row was removed.
 */
package com.ralbemex.database;

import android.database.sqlite.SQLiteDatabase;

class BannerTrimTask extends TransactionTask {
	final BannerDao2 dao;
	final int olderThan;

	BannerTrimTask(BannerDao2 dao, int olderThan) {
		this.dao = dao;
		this.olderThan = olderThan;
	}

	@Override
	protected boolean executeInTransaction(SQLiteDatabase db) {
		String tableName = "newbannertable";
		String whereClause = BannerDao2.BannerColumn.ver.name() + " < " + olderThan;
		return db.delete(tableName, whereClause, null) > 0;
	}
}
