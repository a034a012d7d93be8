package com.ralbemex.util;

import android.content.Context;

import com.f.a.b.d.a_2;
import com.ralbemex.database.BannerDao;

import java.io.IOException;
import java.io.InputStream;

public class BannerUriLoader extends a_2 {
    public BannerUriLoader(Context context, int connectTimeout, int readTimeout) {
        super(context, connectTimeout, readTimeout);
    }

    @Override
    protected InputStream a_(String imageUri, Object extra) throws IOException {
        if(imageUri != null && imageUri.startsWith("dbbanner://")) {
            return BannerDao.getInstance(this.a).openBannerStream(imageUri, extra);
        } else {
            return super.a_(imageUri, extra);
        }
    }
}
