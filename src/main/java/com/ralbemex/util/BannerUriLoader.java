package com.ralbemex.util;

import android.content.Context;

import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.ralbemex.database.BannerDao;

import java.io.IOException;
import java.io.InputStream;

public class BannerUriLoader extends BaseImageDownloader {
    public BannerUriLoader(Context context, int connectTimeout, int readTimeout) {
        super(context, connectTimeout, readTimeout);
    }

    @Override
    protected InputStream getStreamFromOtherSource(String imageUri, Object extra) throws IOException {
        if(imageUri != null && imageUri.startsWith("dbbanner://")) {
            return BannerDao.getInstance(this.context).openBannerStream(imageUri, extra);
        } else {
            return super.getStreamFromOtherSource(imageUri, extra);
        }
    }
}
