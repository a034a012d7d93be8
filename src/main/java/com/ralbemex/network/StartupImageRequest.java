/*
 * Syncs the startup banners and the launch image from the reply. parseBody reads banner elements,
 * whose version applies to the bannerrow elements that follow them, and inserts each row newer
 * than the stored banner version through BannerDao2. After the scan it prunes older banner rows,
 * and it saves the new version only when the number of rows it inserted matches what queryFrom
 * returns. A loadimg element triggers downloadImage when its version is higher than the stored
 * one. downloadImage writes the file, deletes the previously recorded image and stores the new
 * name and version in AppConfig.
 */
package com.ralbemex.network;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

import org.apache.http.HttpEntity;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.protocol.HTTP;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import com.ralbemex.data.CardFilter;
import com.ralbemex.database.BannerDao2;
import com.ralbemex.util.AppConfig;

public class StartupImageRequest extends BaseRequest {

    private BannerDao2 bannerDao;

    public StartupImageRequest(Context context, Handler handler, String url) {
        super(context, handler, url);
        bannerDao = BannerDao2.getInstance(context);
    }

    @Override
    protected HttpEntity createRequestEntity()
            throws UnsupportedEncodingException {
        ArrayList<NameValuePair> params = getCommonParams();
        return new UrlEncodedFormEntity(params,
                HTTP.UTF_8);
    }

    @Override
    protected void parseBody(XmlPullParser parser, String returnCode,
                             String desc) throws XmlPullParserException, IOException {
        super.parseBody(parser, returnCode, desc);
        // A failed code posts desc with what 1048576 but does not return, so the banner and image
        // handling below still runs on whatever the body holds.
        if (!TextUtils.isEmpty(returnCode) && !"1".equals(returnCode)) {
            Message message = Message.obtain();
            message.what = 1048576;
            message.obj = desc;
            getHandler().sendMessage(message);
        }
        int oldVersion = AppConfig.getInstance(getContext()).getBannerVersion();
        // The stored banner version is raised to at least 2 and saved, so banner sets with version
        // 2 or lower are never inserted.
        if (oldVersion < 2) {
            AppConfig.getInstance(getContext()).setBannerVersion(2);
            oldVersion = 2;
        }
        int eventType = parser.getEventType();
        int bannerVersion = 0;
        int downloadCount = 0;
        while (XmlPullParser.END_DOCUMENT != eventType) {
            String name = parser.getName();
            switch (eventType) {
                case XmlPullParser.START_TAG:
                    if ("banner".equals(name)) {
                        // The version is reset before parsing, so a missing or non-numeric version
                        // leaves 0. Zero never exceeds oldVersion, so that banner's rows are
                        // skipped.
                        bannerVersion = 0;
                        try {
                            bannerVersion = Integer.valueOf(parser
                                    .getAttributeValue(null, "version"));
                        } catch (Exception e) {
                        }
                    } else if ("bannerrow".equals(name)) {
                        if (bannerVersion > oldVersion) {
                            // Field mapping into CardFilter: the banner version goes to count,
                            // picurl to value, data to name and title to description.
                            CardFilter banner = new CardFilter();
                            banner.setCount(bannerVersion);
                            banner.setType(parser.getAttributeValue(null, "type"));
                            banner.setValue(parser.getAttributeValue(null,
                                    "picurl"));
                            banner.setName(parser.getAttributeValue(null, "data"));
                            banner.setDescription(parser.getAttributeValue(null,
                                    "title"));
                            bannerDao.insert(banner);
                            downloadCount++;
                        }
                    } else if ("loadimg".equals(name)) {
                        String url = parser.getAttributeValue(null, "url");
                        int loadimgVersion = 0;
                        try {
                            loadimgVersion = Integer.valueOf(parser.getAttributeValue(null,
                                    "version"));
                        } catch (Exception e) {
                        }
                        // Any failure while checking the stored version or downloading is
                        // swallowed, so a bad loadimg never stops the banner scan.
                        try {
                            if (loadimgVersion > AppConfig.getInstance(
                                    getContext()).getLoadImgVersion()) {
                                downloadImage(url, loadimgVersion, "");
                            }
                        } catch (Exception e) {
                        }
                    }
                    break;
                default:
                    break;
            }
            eventType = parser.next();
        }
        // bannerVersion now holds the last banner element's version. For example, with stored
        // version 3 and a banner at version 5 with four rows, there are four inserts and
        // deleteOlderThan(5) runs. Version 5 is saved only if queryFrom(5) returns four rows;
        // otherwise the stored version stays 3, so the same rows pass the version check on the
        // next run.
        if (bannerVersion <= oldVersion) {
            return;
        }
        bannerDao.deleteOlderThan(bannerVersion);
        if (downloadCount <= 0) {
            return;
        }
        if (downloadCount == bannerDao.queryFrom(bannerVersion).size()) {
            AppConfig.getInstance(getContext()).setBannerVersion(bannerVersion);
        }
    }

    private void downloadImage(String url, int version, String imageName) {
        String filePrefix = getContext().getFilesDir() + File.separator
                + "startimg_";
        // The image is first written to a fixed temporary file, so the stored name and version
        // change only after a complete download.
        File tmpFile = new File(filePrefix + "tmp.jpg");
        HttpURLConnection connection = null;
        InputStream inputStream = null;
        OutputStream output = null;
        try {
            URL imgUrl = new URL(url);
            connection = (HttpURLConnection) imgUrl.openConnection();
            // The timeouts are 20 s to connect and 120 s to read. A timeout lands in the catch
            // below, which removes the partial temporary file and leaves AppConfig unchanged.
            connection.setConnectTimeout(20 * 1000);
            connection.setReadTimeout(120 * 1000);
            inputStream = connection.getInputStream();
            output = new FileOutputStream(tmpFile);
            byte bt[] = new byte[1024];
            int i = 0;
            while ((i = inputStream.read(bt)) != -1) {
                output.write(bt, 0, i);
            }
            inputStream.close();

            // The previously recorded image file is deleted before the new file is renamed into
            // place.
            String curImgName = AppConfig.getInstance(getContext())
                    .getLoadImgName();
            if (!TextUtils.isEmpty(curImgName)) {
                File imgFile = new File(curImgName);
                if (imgFile.exists() && !imgFile.isDirectory()) {
                    imgFile.delete();
                }
            }

            String newName = filePrefix + version + ".jpg";
            File newFile = new File(newName);
            // For example, version 7 is renamed to startimg_7.jpg in the app's files directory. If
            // the rename fails, the temporary file's path is recorded instead, so the downloaded
            // image is still referenced.
            if (!tmpFile.renameTo(newFile)) {
                newName = tmpFile.getAbsolutePath();
            }

            AppConfig.getInstance(getContext()).setLoadImgVersion(version);
            AppConfig.getInstance(getContext()).setLoadImgName(newName);
        } catch (Exception e) {
            e.printStackTrace();
            if (tmpFile.exists()) {
                tmpFile.delete();
            }
        } finally {
            if (output != null) {
                try {
                    output.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
