/*
 * Records, for each article id and article type, whether the article has been read, in
 * articlehistorytable of the Ralbemex.db database. markRead goes through saveRecord, which first
 * asks hasRecord whether an (articleid, type) row exists and then updates it or inserts a new one.
 * As a result, each pair keeps at most one row when it is written only through this class.
 * getReadStates reads the rows of one type back into a map from id to read flag, capped at 100
 * entries.
 */
package com.ralbemex.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * 已读文章数据库
 */

public class ArticleHistoryDao extends BaseDatabase {

    private static ArticleHistoryDao instance;

    protected ArticleHistoryDao(Context context, Executor executor, SQLiteOpenHelper helper) {
        super(context, executor, helper);
    }

    /**
     * Synchronized, so concurrent first calls build a single instance. The instance gets the
     * application context and its own single-thread executor, and both are passed to OpenHelper
     * with database name Ralbemex.db and version 5.
     */
    public static synchronized ArticleHistoryDao getInstance(Context c) {
        if (instance == null) {
            Executor executor = Executors.newSingleThreadExecutor(Executors.defaultThreadFactory());
            Context appc = c.getApplicationContext();
            SQLiteOpenHelper helper = OpenHelper.getInstance(appc, "Ralbemex.db", 5, executor);
            instance = new ArticleHistoryDao(appc, executor, helper);
        }
        return instance;
    }

    public enum ArticleHistoryColumn {
        _id, articleid,//文章id
        read, //是否已读
        type;//文章类型
    }

    /**
     * 获取最新数据,限制100条最新的数据
     *
     * @param type 文章类型
     * @return 文章id到是否已读的映射
     */
    public HashMap<String, Boolean> getReadStates(int type) {
        HashMap<String, Boolean> map = new HashMap<String, Boolean>();
        SQLiteDatabase db = helper.getReadableDatabase();
        String[] projections = {ArticleHistoryColumn.articleid.name(), ArticleHistoryColumn.read.name(),};
        //每种类型只读取100条最新的数据
        Cursor c = db.query("articlehistorytable", projections, ArticleHistoryColumn.type.name() + "=?", new String[]{String.valueOf(type)}, null, null, null);
        if (c != null) {
            int i = 0;
            // Walks the cursor from its last row backwards, so rows nearer the end of the result
            // fill the map first.
            if (c.moveToLast()) {
                do {
                    String aid = c.getString(c.getColumnIndex(projections[0]));
                    int read = c.getInt(c.getColumnIndex(projections[1]));
                    // Rows with an empty id are skipped and do not count toward the cap; only a
                    // stored 1 maps to true, and any other value maps to false.
                    if (!TextUtils.isEmpty(aid)) {
                        map.put(aid, read == 1);
                        i++;
                    }
                    // Stops after 100 kept rows; for example, 150 matching rows yield the last 100
                    // in cursor order.
                    if (i >= 100) {
                        break;
                    }
                } while (c.moveToPrevious());
            }
            c.close();
        }
        return map;
    }

    /**
     * 标记为已读(数据库存在就覆盖)
     */
    public long markRead(String articleId, int type) {
        return saveRecord(articleId, true, type);
    }

    /**
     * 保存记录
     */
    private long saveRecord(String articleId, boolean read, int type) {
        // An empty or null id writes nothing and returns 0.
        if (TextUtils.isEmpty(articleId)) return 0;
        long id = 0;
        SQLiteDatabase db = helper.getWritableDatabase();
        ContentValues cv = new ContentValues();
        cv.put(ArticleHistoryColumn.articleid.name(), articleId);
        // The boolean is stored as 1 or 0, which getReadStates reads back as an int.
        cv.put(ArticleHistoryColumn.read.name(), read);
        cv.put(ArticleHistoryColumn.type.name(), type);
        // The update path returns the number of changed rows and the insert path returns the new
        // row id, so the result means different things on each path.
        if (hasRecord(articleId, type)) {
            id = db.update("articlehistorytable", cv, ArticleHistoryColumn.articleid.name() + "=? and " + ArticleHistoryColumn.type.name() + "=?", new String[]{articleId, String.valueOf(type)});
        } else {
            id = db.insertOrThrow("articlehistorytable", null, cv);
        }
        return id;
    }

    /**
     * 判断记录是否存在
     */
    private boolean hasRecord(String articleId, int type) {
        // An empty id counts as no record.
        if (TextUtils.isEmpty(articleId)) return false;
        boolean result = false;
        SQLiteDatabase db = helper.getReadableDatabase();
        Cursor c = db.query("articlehistorytable", null, ArticleHistoryColumn.articleid.name() + "=? and " + ArticleHistoryColumn.type.name() + "=?", new String[]{articleId, String.valueOf(type)}, null, null, null);
        if (c != null) {
            try {
                if (c.moveToFirst()) {
                    result = true;
                }
            } finally {
                c.close();
            }
        }
        return result;
    }
}
