/*
 * Deletes every voucherquicktable row whose type equals a given string, committing only when at
 * least one row was removed; when none match, the transaction ends without a commit, which changes
 * nothing.
 */
package com.ralbemex.database;

import android.database.sqlite.SQLiteDatabase;

class VoucherDeleteTask extends TransactionTask {
	final VoucherQuickDao dao;
	final String type;

	VoucherDeleteTask(VoucherQuickDao dao, String type) {
		this.dao = dao;
		this.type = type;
	}

	@Override
	protected boolean executeInTransaction(SQLiteDatabase db) {
		// 与 null 比较不会匹配任何行
		if (type == null) {
			return false;
		}
		String tableName = "voucherquicktable";
		String whereClause = VoucherQuickDao.VoucherColumn.type.name() + " = ?";
		return db.delete(tableName, whereClause, new String[] { type }) > 0;
	}
}
