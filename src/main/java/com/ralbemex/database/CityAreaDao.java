/*
 * Stores area records (area id, parent id, name, code and coordinates) in cityareatable of the
 * Ralbemex.db database, carrying each one in a LoanInfo object. insert writes name to areaid,
 * phone to parentid, address to name, city to adcode, company to lat and income to lng.
 * queryByParent reverses the same mapping, so each value comes back in the field it went in
 * through. queryLatLng joins one area's lat and lng into a single string. A record counts as a
 * duplicate when its area id and name both match.
 */
package com.ralbemex.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.ralbemex.data.LoanInfo;

import java.util.ArrayList;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * 地区查询数据库
 */

public class CityAreaDao extends BaseDatabase {

    private static CityAreaDao instance;

    protected CityAreaDao(Context context, Executor executor, SQLiteOpenHelper helper) {
        super(context, executor, helper);
    }

    /**
     * Lazily creates the single instance from the application context, its own single-thread
     * executor and the OpenHelper for Ralbemex.db version 5.
     */
    public static CityAreaDao getInstance(Context context) {
        if (instance == null) {
            Executor executor = Executors.newSingleThreadExecutor(Executors.defaultThreadFactory());
            Context appc = context.getApplicationContext();
            SQLiteOpenHelper helper = OpenHelper.getInstance(appc, "Ralbemex.db", 5, executor);
            instance = new CityAreaDao(appc, executor, helper);
        }
        return instance;
    }

    public enum CityAreaColumn {
        _id, areaid,//地区id
        parentid,//父类id
        name,//名称
        adcode,
        lat, lng,
        temp;
    }

    /**
     * 插入数据(如果为空或已存在返回-1)
     *
     * @return 插入的行id；失败: -1
     */
    public synchronized int insert(LoanInfo info) {
        // Stays -1 for a null or already present record; otherwise it holds the inserted row id
        // cast to int.
        int id = -1;
        // exists is called under the same instance lock as insert, so the check and the write
        // cannot interleave with another insert on this instance.
        if (info != null && !exists(info)) {
            SQLiteDatabase db = helper.getWritableDatabase();
            ContentValues cv = new ContentValues();
            cv.put(CityAreaColumn.areaid.name(), info.getName());
            cv.put(CityAreaColumn.parentid.name(), info.getPhone());
            cv.put(CityAreaColumn.name.name(), info.getAddress());
            cv.put(CityAreaColumn.adcode.name(), info.getCity());
            cv.put(CityAreaColumn.lat.name(), info.getCompany());
            cv.put(CityAreaColumn.lng.name(), info.getIncome());
            // The temp column is never set, and insertOrThrow raises an SQLException on failure
            // instead of returning -1.
            id = (int) db.insertOrThrow("cityareatable", null, cv);
        }
        return id;
    }

    /**
     * 判断数据是否已经存在
     */
    public synchronized boolean exists(LoanInfo info) {
        boolean result = false;
        SQLiteDatabase db = helper.getWritableDatabase();
        // Matching needs both area id and name; each is appended to an empty string, which turns a
        // null into the text "null" (a null bind argument would throw).
        Cursor c = db.query("cityareatable", null, CityAreaColumn.areaid.name() + "=? AND " + CityAreaColumn.name.name() + "=?", new String[]{info.getName() + "", info.getAddress() + ""}, null, null, null);
        if (c != null) {
            // Any count above zero means the record is present.
            if (c.getCount() > 0) {
                result = true;
            }
            c.close();
        }
        return result;
    }

    /**
     * 查询满足条件的数据
     *
     * @return ArrayList<LoanInfo>
     */
    public synchronized ArrayList<LoanInfo> queryByParent(String parentId) {
        ArrayList<LoanInfo> infos = new ArrayList<LoanInfo>();
        SQLiteDatabase db = helper.getWritableDatabase();
        Cursor c = db.query("cityareatable", null,
                CityAreaColumn.parentid.name() + "=?",
                new String[]{parentId}, null, null, CityAreaColumn.areaid.name() + " asc");
        if (c != null) {
            //循环将结果保存在list中
            if (c.moveToFirst()) {
                do {
                    LoanInfo info = new LoanInfo();
                    info.setName(c.getString(c.getColumnIndex(CityAreaColumn.areaid.name())));
                    info.setPhone(c.getString(c.getColumnIndex(CityAreaColumn.parentid.name())));
                    info.setAddress(c.getString(c.getColumnIndex(CityAreaColumn.name.name())));
                    info.setCity(c.getString(c.getColumnIndex(CityAreaColumn.adcode.name())));
                    info.setCompany(c.getString(c.getColumnIndex(CityAreaColumn.lat.name())));
                    info.setIncome(c.getString(c.getColumnIndex(CityAreaColumn.lng.name())));
                    infos.add(info);
                } while (c.moveToNext());
            }
            c.close();
        }
        return infos;
    }

    /**
     * 查询GPS
     */
    public synchronized String queryLatLng(String areaId) {
        // Returned unchanged as an empty string when no row matches.
        String latLng = "";
        SQLiteDatabase db = helper.getWritableDatabase();
        Cursor c = db.query("cityareatable", null,
                CityAreaColumn.areaid.name() + "=?",
                new String[]{areaId}, null, null, null);
        if (c != null) {
            if (c.moveToFirst()) {
                // Joins the first matching row as lat,lng; for example, lat 39.9 and lng 116.4
                // give "39.9,116.4", and a null column becomes the text null in the result.
                latLng = c.getString(c.getColumnIndex(CityAreaColumn.lat.name())) + ","
                        + c.getString(c.getColumnIndex(CityAreaColumn.lng.name()));
            }
            c.close();
        }
        return latLng;
    }
}
