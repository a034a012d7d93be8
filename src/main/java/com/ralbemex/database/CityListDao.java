/*
 * Keeps a list of cities in citylisttable of the Ralbemex.db database, carrying each city as a
 * ShareInfo. In that object, content holds the area id, title holds the city name and url holds
 * the coordinates. insert skips null input and area ids that are already stored. getAll returns
 * every row, and queryByName looks up a single city by its name. All data methods are synchronized
 * on the instance.
 */
package com.ralbemex.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.ralbemex.data.ShareInfo;

import java.util.ArrayList;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * 城市列表数据库
 */

public class CityListDao extends BaseDatabase {

    private static CityListDao instance;

    protected CityListDao(Context context, Executor executor, SQLiteOpenHelper helper) {
        super(context, executor, helper);
    }

    /**
     * Lazily builds the single instance from the application context, a dedicated single-thread
     * executor and the OpenHelper for Ralbemex.db version 5.
     */
    public static CityListDao getInstance(Context context) {
        if (instance == null) {
            Executor executor = Executors.newSingleThreadExecutor(Executors.defaultThreadFactory());
            Context appc = context.getApplicationContext();
            SQLiteOpenHelper helper = OpenHelper.getInstance(appc, "Ralbemex.db", 5, executor);
            instance = new CityListDao(appc, executor, helper);
        }
        return instance;
    }

    public enum CityListColumn {
        _id, areaid,//地区id
        name,//城市名
        gps,//经纬度
        temp;
    }

    /**
     * 插入数据(如果为空或已存在返回-1)
     *
     * @return 插入的行id；失败: -1
     */
    public synchronized int insert(ShareInfo info) {
        // -1 when info is null or its area id is already stored; otherwise the new row id as an
        // int.
        int id = -1;
        // Duplicates are detected by area id alone, so two cities with the same name but different
        // ids both get rows.
        if (info != null && !exists(info)) {
            SQLiteDatabase db = helper.getWritableDatabase();
            ContentValues cv = new ContentValues();
            cv.put(CityListColumn.areaid.name(), info.getContent());
            cv.put(CityListColumn.name.name(), info.getTitle());
            cv.put(CityListColumn.gps.name(), info.getUrl());
            // insertOrThrow throws an SQLException on failure instead of returning -1.
            id = (int) db.insertOrThrow("citylisttable", null, cv);
        }
        return id;
    }

    /**
     * 判断数据是否已经存在
     */
    public synchronized boolean exists(ShareInfo info) {
        boolean result = false;
        SQLiteDatabase db = helper.getWritableDatabase();
        // info.getContent() must be non-null, because a null bind argument throws; the city name
        // and coordinates play no part in the match.
        Cursor c = db.query("citylisttable", null, CityListColumn.areaid.name() + "=?", new String[]{info.getContent()}, null, null, null);
        if (c != null) {
            if (c.getCount() > 0) {
                result = true;
            }
            c.close();
        }
        return result;
    }

    /**
     * 查询全部数据
     *
     * @return ArrayList<ShareInfo>
     */
    public synchronized ArrayList<ShareInfo> getAll() {
        ArrayList<ShareInfo> infos = new ArrayList<ShareInfo>();
        SQLiteDatabase db = helper.getWritableDatabase();
        // Reads the whole table in SQLite's default order; an empty table gives an empty list, not
        // null.
        Cursor c = db.query("citylisttable", null, null, null, null, null, null);
        if (c != null) {
            //循环将结果保存在list中
            if (c.moveToFirst()) {
                do {
                    ShareInfo info = new ShareInfo();
                    info.setContent(c.getString(c.getColumnIndex(CityListColumn.areaid.name())));
                    info.setTitle(c.getString(c.getColumnIndex(CityListColumn.name.name())));
                    info.setUrl(c.getString(c.getColumnIndex(CityListColumn.gps.name())));
                    infos.add(info);
                } while (c.moveToNext());
            }
            c.close();
        }
        return infos;
    }

    /**
     * 根据城市名查数据
     *
     * @return 找到的数据，没有则为null
     */
    public synchronized ShareInfo queryByName(String name) {
        // Stays null when no city has exactly this name.
        ShareInfo info = null;
        SQLiteDatabase db = helper.getWritableDatabase();
        Cursor c = db.query("citylisttable", null,
                CityListColumn.name.name() + "=?",
                new String[]{name}, null, null, null);
        if (c != null) {
            // If several cities share the name, only the first matching row is used.
            if (c.moveToFirst()) {
                info = new ShareInfo();
                info.setContent(c.getString(c.getColumnIndex(CityListColumn.areaid.name())));
                info.setTitle(c.getString(c.getColumnIndex(CityListColumn.name.name())));
                info.setUrl(c.getString(c.getColumnIndex(CityListColumn.gps.name())));
            }
            c.close();
        }
        return info;
    }
}
