package com.ralbemex.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class BannerDao extends BaseDatabase {

    private static BannerDao instance;

    /**
     * Built lazily with the application context, its own single-thread executor and the OpenHelper
     * for Ralbemex.db version 5.
     */
    public static BannerDao getInstance(Context ctx) {
        if (instance == null) {
            Executor executor = Executors.newSingleThreadExecutor(Executors.defaultThreadFactory());
            Context appc = ctx.getApplicationContext();
            SQLiteOpenHelper helper = OpenHelper.getInstance(appc, "Ralbemex.db", 5, executor);
            instance = new BannerDao(appc, executor, helper);
        }
        return instance;
    }

    protected BannerDao(Context context, Executor executor, SQLiteOpenHelper helper) {
        super(context, executor, helper);
    }

    public enum BannerColumn {
        _id,
        bannerimg,
        bannerurl;//图片地址,点击时跳转的页面地址
    }

    /**
     * 从数据库读取banner图片
     */
    public InputStream openBannerStream(String imageUri, Object extra) throws IOException {
        try {
            String path = imageUri.replace("dbbanner://", "");
            // The text after the last underscore is dropped; with no underscore, lastIndexOf gives
            // -1 and substring throws, which is reported as an IOException below.
            int i = path.lastIndexOf("_");
            String bannerurl = path.substring(0, i);
            SQLiteDatabase db = helper.getReadableDatabase();
            Cursor c = db.rawQuery(bannerurl, (String[]) extra);
            if (c != null) {
                byte[] blob = null;
                // Only the first row's bannerimg column is used; with no rows, blob stays null and
                // the ByteArrayInputStream constructor throws, which also ends in an IOException.
                if (c.moveToNext()) {
                    blob = c.getBlob(c.getColumnIndex(BannerColumn.bannerimg.name()));
                }
                c.close();
                return new ByteArrayInputStream(blob);
            }
            throw new Exception("Cursor null");
        } catch (Exception e) {
            throw new IOException(e.getMessage() +"\n读取banner图片失败->imageUri="+imageUri);
        }
    }
}
