/*
 * Keeps the user's collected LoanProduct entries in collecttable, mapping fields onto columns with
 * other names: feature to banklist, logo URL to content, city to endTime and area to saletype.
 * insert skips a product whose store id is already stored. replaceAll wipes the table and rewrites
 * it from a list, and getAll and getStoreIdString read it back. Every instance method is
 * synchronized on the DAO and runs on the caller's thread. insert and getStoreIdString call exists
 * and queryStoreIds while already holding that lock, which reentrancy allows.
 */
package com.ralbemex.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import com.ralbemex.data.LoanProduct;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class CollectDao extends BaseDatabase {
	/**
	 * temp1 and temp2 become table columns, but no method here writes or reads them.
	 */
	public enum CollectColumn {
		_id, storeid, logo, name, banklist, content, saletype, 
		endTime, temp1, temp2
	}

	private static CollectDao instance;

	protected CollectDao(Context context, Executor executor, SQLiteOpenHelper helper) {
		super(context, executor, helper);
	}

	public static CollectDao getInstance(Context context) {
		if (instance == null) {
			ExecutorService executor = Executors
					.newSingleThreadExecutor(Executors.defaultThreadFactory());
			Context appContext = context.getApplicationContext();
			OpenHelper helper = OpenHelper.getInstance(appContext,
					"Ralbemex.db", 5, executor);
			instance = new CollectDao(appContext, executor, helper);
		}
		return instance;
	}

	/**
	 * Returns the new row id narrowed to int, or -1 for null input or a store id that is already
	 * stored. insertOrThrow throws on an SQLite error rather than returning -1.
	 */
	public synchronized int insert(LoanProduct loanPro) {
		int id = -1;
		
		if (loanPro != null) {
			// The storeid key is taken from getStoreId, matching the column mapping below.
			String storeid = loanPro.getStoreId();
			boolean exist = exists(storeid);
			if (!exist) {
				SQLiteDatabase db = helper.getWritableDatabase();
				ContentValues values = new ContentValues();
				values.put(CollectColumn.storeid.name(), loanPro.getStoreId());
				values.put(CollectColumn.logo.name(), loanPro.getLogo());
				values.put(CollectColumn.name.name(), loanPro.getStoreName());
				values.put(CollectColumn.banklist.name(), loanPro.getFeature());
				values.put(CollectColumn.content.name(), loanPro.getLogoUrl());
				values.put(CollectColumn.endTime.name(), loanPro.getCity());
				values.put(CollectColumn.saletype.name(), loanPro.getArea());
				id = (int) db.insertOrThrow("collecttable", null, values);
			}
		}
		return id;
	}

	/**
	 * A null or empty list returns without touching the table, so an empty list does not clear it.
	 * Each statement commits on its own: if an insertOrThrow throws, the delete stands and only
	 * the rows written before it remain. Duplicates in the list are all stored, because no exists
	 * check is made here.
	 */
	public synchronized void replaceAll(List<LoanProduct> loanProList) {
		if (loanProList == null || loanProList.size() == 0) {
			return;
		}
		SQLiteDatabase db = helper.getWritableDatabase();
		db.delete("collecttable", null, null);

		for (LoanProduct loanPro : loanProList) {
			ContentValues values = new ContentValues();
			values.put(CollectColumn.storeid.name(), loanPro.getStoreId());
			values.put(CollectColumn.logo.name(), loanPro.getLogo());
			values.put(CollectColumn.name.name(), loanPro.getStoreName());
			values.put(CollectColumn.banklist.name(), loanPro.getFeature());
			values.put(CollectColumn.content.name(), loanPro.getLogoUrl());
			values.put(CollectColumn.endTime.name(), loanPro.getCity());
			values.put(CollectColumn.saletype.name(), loanPro.getArea());
			db.insertOrThrow("collecttable", null, values);
		}
	}

	/**
	 * Returns the number of rows deleted, 0 when none matched, or -1 for a null or empty storeId
	 * without querying.
	 */
	public synchronized int deleteByStoreId(String storeId) {
		if (TextUtils.isEmpty(storeId)) {
			return -1;
		}
		SQLiteDatabase db = helper.getWritableDatabase();
		String whereClause = CollectColumn.storeid.name() + "=?";
		String[] whereArgs = new String[] { storeId };
		return db.delete("collecttable", whereClause, whereArgs);
	}

	/**
	 * A null storeid is bound as the text "null", which never matches a NULL column, so a product
	 * with a null store id is inserted again on every insert call.
	 */
	public synchronized boolean exists(String storeid) {
		boolean exist = false;
		SQLiteDatabase db = helper.getWritableDatabase();
		String whereClause = CollectColumn.storeid.name() + "=? ";
		String[] whereArgs = new String[] { storeid + "" };
		Cursor cursor = db.query("collecttable", null, whereClause, whereArgs,
				null, null, null);
		if (cursor != null && cursor.getCount() > 0) {
			exist = true;
		}
		if (cursor != null) {
			cursor.close();
		}
		return exist;
	}

	public synchronized ArrayList<LoanProduct> getAll() {
		ArrayList<LoanProduct> CollectList = new ArrayList<LoanProduct>();
		SQLiteDatabase db = helper.getWritableDatabase();
		// Oldest first, since each new _id is one above the current largest.
		String orderBy = CollectColumn._id.name() + " asc";
		Cursor cursor = db.query("collecttable", null, null, null, null, null,
				orderBy);
		if (cursor != null) {
			if (cursor.moveToFirst()) {
				do {
					LoanProduct loanPro = new LoanProduct();
					loanPro.setStoreId(cursor.getString(cursor.getColumnIndex(CollectColumn.storeid.name())));
					loanPro.setStoreName(cursor.getString(cursor.getColumnIndex(CollectColumn.name.name())));
					loanPro.setFeature(cursor.getString(cursor.getColumnIndex(CollectColumn.banklist.name())));
					loanPro.setLogoUrl(cursor.getString(cursor.getColumnIndex(CollectColumn.content.name())));
					loanPro.setCity(cursor.getString(cursor.getColumnIndex(CollectColumn.endTime.name())));
					loanPro.setLogo(cursor.getString(cursor.getColumnIndex(CollectColumn.logo.name())));
					loanPro.setArea(cursor.getString(cursor.getColumnIndex(CollectColumn.saletype.name())));

					CollectList.add(loanPro);
				} while (cursor.moveToNext());
			}
			cursor.close();
		}
		return CollectList;
	}
	/**
	 * Skips null and empty store ids, so getStoreIdString never produces an empty segment between
	 * separators.
	 */
	private synchronized ArrayList<String> queryStoreIds() {
		ArrayList<String> collectList = new ArrayList<String>();
		SQLiteDatabase db = helper.getWritableDatabase();
		Cursor cursor = db.query("collecttable",new String[]{CollectColumn.storeid.name()}, null, null, null, null, null);
		if (cursor != null&&cursor.moveToFirst()) {
			do {
				String collect = cursor.getString(cursor
						.getColumnIndex(CollectColumn.storeid.name()));
				if(!TextUtils.isEmpty(collect)){
					collectList.add(collect);
				}
			} while (cursor.moveToNext());
			cursor.close();
		}
		if(cursor!=null){
			cursor.close();
		}
		return collectList;
	}
	
	// 以 "#" 连接所有收藏的 storeid，没有收藏时返回 null
	public synchronized String getStoreIdString() {
		String collectAll=null;
		List<String> collectList=queryStoreIds();
		if(collectList.size()>0){
			StringBuilder builder=new StringBuilder();
			int size=collectList.size();
			// For stored ids a, b and c this yields "a#b#c"; a single id comes back with no
			// separator.
			for(int i=0;i<size;i++){
				builder.append(collectList.get(i));
				if(i<size-1){
					builder.append("#");
				}
			}
			collectAll=builder.toString();
		}
		return collectAll;
	}
}
