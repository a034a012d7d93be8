/*
 * Fetches an access token. The overridden stream hook parses the XML reply, and on the first Resp
 * element it does one of two things: it stores the app id and token in AppConfig and sends an
 * empty what 100, or it sends what 101 with the reply's desc text. Transport errors and bad
 * statuses also arrive as what 101, with fixed text instead of anything from the server.
 */
package com.ralbemex.network;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

import com.ralbemex.util.AppConfig;

public class AccessTokenTask extends BaseRequest {

    public AccessTokenTask(Context context, Handler handler, String requestTag, HashMap<String, String> params) {
        super(context, handler, requestTag, params);
    }

    @Override
    protected void onError(String msg, Exception e) {
        // Neither msg nor the exception is forwarded; the Handler sees only the fixed text.
        Message message = getHandler().obtainMessage();
        message.what = 101;
        message.obj = "请求异常";
        message.sendToTarget();
    }

    @Override
    protected void onStatusError(int statusCode) {
        // The status code itself is not included in the message.
        Message message = getHandler().obtainMessage();
        message.what = 101;
        message.obj = "请求失败";
        message.sendToTarget();
    }

    @Override
    protected void onStreamReceived(InputStream inputStream) throws  XmlPullParserException, IOException {
        XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
        XmlPullParser parser = factory.newPullParser();
        parser.setInput(inputStream,"UTF-8");

        int eventType = parser.getEventType();
        while(XmlPullParser.END_DOCUMENT != eventType){
            switch(eventType){
                case XmlPullParser.START_DOCUMENT:
                    break;
                case XmlPullParser.START_TAG:
                    String tag = parser.getName();
                    if ("Resp".equals(tag)) {
                        String code = parser.getAttributeValue(null, "code");
                        // Only code "1" counts as success. For example, code="0" with a desc posts
                        // what 101 with that desc as obj.
                        if ("1".equals(code)) {
                            String appId = parser.getAttributeValue(null, "appId");
                            String token = parser.getAttributeValue(null, "accessToken");
                            // Storing before sendEmptyMessage lets the Handler's what 100 branch
                            // read the saved token straight away.
                            AppConfig.getInstance(getContext()).saveAtlLogin(token, appId);
                            getHandler().sendEmptyMessage(100);
                        } else {
                            String errorMsg = parser.getAttributeValue(null, "desc");
                            Message message = getHandler().obtainMessage();
                            message.what = 101;
                            message.obj = errorMsg;
                            message.sendToTarget();
                        }
                        // Returning after the first Resp means later elements are never read and
                        // at most one message is posted. A body with no Resp reaches END_DOCUMENT
                        // and posts nothing.
                        return;
                    }
                    break;
                case XmlPullParser.END_TAG:
                    break;
                default:
                    break;
            }
            eventType = parser.next();
        }
    }
}
