/*
 * Stores UserAccount records in voucherquicktable, putting bank id, user name, phone, access token
 * and app id into the type, imgurl, target, title and subtitle columns and reading them back the
 * same way. insert and queryByType run on the caller's thread. deleteByType also runs its
 * VoucherDeleteTask directly on the caller's thread instead of through the executor. The type
 * column groups the rows: deleteByType clears one group and queryByType returns one.
 */
package com.ralbemex.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.ralbemex.data.UserAccount;

import java.util.ArrayList;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class VoucherQuickDao extends BaseDatabase {
	public enum VoucherColumn {
		/**
		 * temp is created as a column but is never written or read in this class.
		 */
		_id, type, imgurl, target, title, subtitle, temp;
	}

	private static VoucherQuickDao instance;

	protected VoucherQuickDao(Context context, Executor executor, SQLiteOpenHelper helper) {
		super(context, executor, helper);
	}

	public static VoucherQuickDao getInstance(Context context) {
		if (instance == null) {
			ExecutorService executor = Executors
					.newSingleThreadExecutor(Executors.defaultThreadFactory());
			Context appContext = context.getApplicationContext();
			OpenHelper helper = OpenHelper.getInstance(appContext,
					"Ralbemex.db", 5, executor);
			instance = new VoucherQuickDao(appContext, executor, helper);
		}
		return instance;
	}

	/**
	 * Returns the new row id narrowed to int, or -1 for a null account. There is no duplicate
	 * check, so inserting the same account twice stores two rows, and insertOrThrow throws on an
	 * SQLite error.
	 */
	public int insert(UserAccount account) {
		if (account == null) {
			return -1;
		}
		SQLiteDatabase db = helper.getReadableDatabase();
		ContentValues values = new ContentValues();
		values.put(VoucherColumn.type.name(), account.getBankId());
		values.put(VoucherColumn.imgurl.name(), account.getUserName());
		values.put(VoucherColumn.target.name(), account.getPhone());
		values.put(VoucherColumn.title.name(), account.getAccessToken());
		values.put(VoucherColumn.subtitle.name(), account.getAppId());
		return (int) db.insertOrThrow("voucherquicktable", null, values);
	}

	/**
	 * Always returns false; the delete runs before returning, so rows inserted next are kept.
	 */
	public boolean deleteByType(String type) {
		new VoucherDeleteTask(this, type).execute(helper.getWritableDatabase());
		return false;
	}

	public ArrayList<UserAccount> queryByType(String type) {
		ArrayList<UserAccount> list = new ArrayList<UserAccount>();
		SQLiteDatabase db = helper.getReadableDatabase();
		String selection = VoucherColumn.type.name() + "=?";
		// A null type makes this bind argument null, which SQLiteDatabase rejects with an
		// exception.
		String[] args = new String[] { type };
		Cursor cursor = db.query(
				"voucherquicktable",
				new String[] { VoucherColumn.subtitle.name(),VoucherColumn.type.name(),VoucherColumn.imgurl.name(),
						VoucherColumn.target.name(),VoucherColumn.title.name() },
				selection, args, null, null, null);
		if (cursor != null) {
			if (cursor.moveToFirst()) {
				do {
					// Columns are looked up by name, so the projection order above does not
					// matter. No match yields an empty list, not null.
					UserAccount entity = new UserAccount();
					entity.setBankId(cursor.getString(cursor.getColumnIndex(VoucherColumn.type.name())));
					entity.setUserName(cursor.getString(cursor.getColumnIndex(VoucherColumn.imgurl.name())));
					entity.setPhone(cursor.getString(cursor.getColumnIndex(VoucherColumn.target.name())));
					entity.setAccessToken(cursor.getString(cursor.getColumnIndex(VoucherColumn.title.name())));
					entity.setAppId(cursor.getString(cursor.getColumnIndex(VoucherColumn.subtitle.name())));

					list.add(entity);
				} while (cursor.moveToNext());

			}
			cursor.close();
		}
		return list;
	}
}
