/*
 * Requests an access token and reads the XML reply with a pull parser, stopping at the first Resp
 * element. A code attribute of "1" stores the accessToken and appId attributes through
 * AppConfig.saveAtlLogin and sends an empty message 1 to the handler. Any other code, a bad HTTP
 * status or an exception sends message 1002 instead, with text in obj. Other requests in this
 * package read the stored pair back through getAtlAppId and getAtlToken, so they post whatever
 * this request last saved.
 */
package com.ralbemex.network;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.ralbemex.util.AppConfig;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class AccessTokenThread extends BaseRequest {

    public AccessTokenThread(Context context, Handler handler, String requestUrl, HashMap<String, String> params) {
        super(context, handler, requestUrl, params);
    }

    @Override
    protected void onStreamReceived(InputStream is) throws XmlPullParserException, IOException {
        // A new parser is built for each response. The loop walks events until END_DOCUMENT and
        // ignores every tag except Resp.
        XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
        XmlPullParser xmlParser = factory.newPullParser();
        xmlParser.setInput(is, "UTF-8");
        int eventType = xmlParser.getEventType();
        while (eventType != XmlPullParser.END_DOCUMENT) {
            String nodeName;
            switch (eventType) {
                case XmlPullParser.START_DOCUMENT:

                    break;
                case XmlPullParser.START_TAG:
                    nodeName = xmlParser.getName();
                    if ("Resp".equals(nodeName)) {
                        String code = xmlParser.getAttributeValue(null, "code");
                        // Only the exact string "1" counts as success. A missing code attribute
                        // gives null and falls to the failure branch.
                        if ("1".equals(code)) {
                            String appId = xmlParser.getAttributeValue(null, "appId");
                            String access_token = xmlParser.getAttributeValue(null, "accessToken");
                            AppConfig.getInstance(getContext()).saveAtlLogin(access_token, appId);
                            getHandler().sendEmptyMessage(1);
                        } else {
                            String desc = xmlParser.getAttributeValue(null, "desc");
                            Message msg = getHandler().obtainMessage();
                            msg.what = 1002;
                            msg.obj = desc;
                            msg.sendToTarget();
                        }
                        // Returning here means elements after the first Resp are never read, and
                        // one message is sent per response that contains Resp. A reply without any
                        // Resp element sends nothing.
                        return;
                    }
                    break;
                case XmlPullParser.END_TAG:
                    break;
            }
            eventType = xmlParser.next();
        }
    }

    @Override
    protected void onStatusError(int status) {
        Message msg = getHandler().obtainMessage();
        msg.what = 1002;
        // A bad status uses the same what 1002 as a refused request, but obj holds a fixed text
        // instead of a desc attribute.
        msg.obj = "请求失败";
        msg.sendToTarget();
    }

    @Override
    protected void onError(String msgText, Exception e) {
        Message msg = getHandler().obtainMessage();
        msg.what = 1002;
        // Exceptions also end in 1002 with a fixed text. Neither msgText nor the exception is
        // passed on.
        msg.obj = "请求异常";
        msg.sendToTarget();
    }
}
