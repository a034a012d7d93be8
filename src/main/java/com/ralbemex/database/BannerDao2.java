/*
 * Stores and reads banner records in newbannertable of the shared Ralbemex.db, mapping a
 * CardFilter's count, type, value, name and description onto the ver, type, src, target and title
 * columns. insert first calls exists, so a row with the same ver, type, src and target is not
 * stored twice. queryFrom reads rows back from a version upward, and deleteOlderThan hands the
 * trim to the executor thread as a BannerTrimTask. Reads and inserts run on the caller's thread
 * through the shared helper.
 */
package com.ralbemex.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.ralbemex.data.CardFilter;

import java.util.ArrayList;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class BannerDao2 extends BaseDatabase {
	/**
	 * Each constant's name() is used as a column name in the CREATE TABLE statement and in every
	 * query here; temp is created in the table but never written or read in this class.
	 */
	public enum BannerColumn {
		_id, ver, type, src, target, title, temp;
	}

	private static BannerDao2 instance;

	protected BannerDao2(Context context, Executor executor, SQLiteOpenHelper helper) {
		super(context, executor, helper);
	}

	/**
	 * Builds one instance lazily, with its own single-thread executor and the process-wide
	 * OpenHelper at schema version 5. It uses the application context rather than the one passed
	 * in, so the long-lived singleton keeps no Activity.
	 */
	public static BannerDao2 getInstance(Context context) {
		if (instance == null) {
			ExecutorService executor = Executors
					.newSingleThreadExecutor(Executors.defaultThreadFactory());
			Context appContext = context.getApplicationContext();
			OpenHelper helper = OpenHelper.getInstance(appContext,
					"Ralbemex.db", 5, executor);
			instance = new BannerDao2(appContext, executor, helper);
		}
		return instance;
	}

	/**
	 * Returns the new row id narrowed to int, or -1 when bannerInfo is null or a matching row
	 * already exists. insertOrThrow passes SQLite errors up as exceptions instead of returning -1.
	 * title is not part of the match, so a banner that differs only in its description counts as
	 * existing and is skipped.
	 */
	public int insert(CardFilter bannerInfo) {
		int id = -1;
		if (bannerInfo != null) {
			boolean exist = exists(bannerInfo);
			if (!exist) {
				SQLiteDatabase db = helper.getReadableDatabase();
				ContentValues values = new ContentValues();
				values.put(BannerColumn.ver.name(), bannerInfo.getCount());
				values.put(BannerColumn.type.name(), bannerInfo.getType());
				values.put(BannerColumn.src.name(), bannerInfo.getValue());
				values.put(BannerColumn.target.name(), bannerInfo.getName());
				values.put(BannerColumn.title.name(), bannerInfo.getDescription());
				id = (int) db.insertOrThrow("newbannertable", null, values);
			}
		}
		return id;
	}

	/**
	 * Only the row count is used, so all columns are fetched but none is read. A null bannerInfo
	 * throws NullPointerException when the arguments are built.
	 */
	public boolean exists(CardFilter bannerInfo) {
		boolean exist = false;
		SQLiteDatabase db = helper.getReadableDatabase();
		String whereClause = BannerColumn.ver.name() + "=? AND "
				+ BannerColumn.type.name() + "=? AND " +BannerColumn.src.name()+"=? AND "+BannerColumn.target.name()+"=?";
		// A null type, value or name is appended to an empty string and becomes the text "null"
		// (a null bind argument would throw), which matches no NULL column.
		String[] whereArgs = new String[] { bannerInfo.getCount() + "",
				bannerInfo.getType() + "",bannerInfo.getValue() + "",bannerInfo.getName() + "" };
		Cursor cursor = db.query("newbannertable", null, whereClause, whereArgs,
				null, null, null);
		if (cursor != null && cursor.getCount() > 0) {
			exist = true;
		}
		if (cursor != null) {
			cursor.close();
		}
		return exist;
	}

	/**
	 * Queues the delete on the executor and returns false at once, before any row is removed. For
	 * example, version 5 removes every row whose ver is 4 or lower.
	 */
	public boolean deleteOlderThan(int version) {
		runAsync(new BannerTrimTask(this, version));
		return false;
	}

	// 获取版本号不小于指定版本的所有记录
	public ArrayList<CardFilter> queryFrom(int version) {
		ArrayList<CardFilter> list = new ArrayList<CardFilter>();
		SQLiteDatabase db = helper.getReadableDatabase();
		String selection = BannerColumn.ver.name() + ">=?";
		// The version is bound as text, but SQLite applies the INTEGER affinity of ver to it, so
		// the comparison is numeric and "10" is not ordered below "9".
		String[] args = new String[] { version + "" };
		Cursor cursor = db.query(
				"newbannertable",
				new String[] { BannerColumn.ver.name(),BannerColumn.type.name(),BannerColumn.src.name(),
						BannerColumn.target.name(),BannerColumn.title.name() },
				selection, args, null, null, null);
		if (cursor != null) {
			// Each row becomes a new CardFilter. A query with no match returns an empty list, not
			// null.
			if (cursor.moveToFirst()) {
				do {
					CardFilter entity = new CardFilter();
					entity.setCount(cursor.getInt(cursor.getColumnIndex(BannerColumn.ver
							.name())));
					entity.setType(cursor.getString(cursor
							.getColumnIndex(BannerColumn.type.name())));
					entity.setValue(cursor.getString(cursor
							.getColumnIndex(BannerColumn.src.name())));
					entity.setName(cursor.getString(cursor
							.getColumnIndex(BannerColumn.target.name())));
					entity.setDescription(cursor.getString(cursor
							.getColumnIndex(BannerColumn.title.name())));

					list.add(entity);
				} while (cursor.moveToNext());

			}
			cursor.close();
		}
		return list;
	}
}
