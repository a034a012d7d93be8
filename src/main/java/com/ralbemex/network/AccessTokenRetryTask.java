/*
 * Requests an access token and, when the XML reply reports success, stores the returned app id and
 * token in AppConfig and notifies the caller's Handler. The class overrides three BaseRequest
 * hooks: one for a thrown error, one for a bad HTTP status and one for the received body stream.
 * Every outcome reaches the Handler as a Message. Success is what 100 with no payload, and any
 * failure is what 101 with a text payload.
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

public class AccessTokenRetryTask extends BaseRequest {

    public AccessTokenRetryTask(Context context, Handler handler, String requestTag, HashMap<String, String> params) {
        super(context, handler, requestTag, params);
    }
    @Override
    protected void onError(String msg, Exception e) {
        // The exception and msg are ignored, so the Handler only ever gets the fixed retry prompt
        // under what 101, never the underlying cause.
        Message message = getHandler().obtainMessage();
        message.what = 101;
        message.obj = "请求异常，请重试";
        message.sendToTarget();
    }

    @Override
    protected void onStatusError(int statusCode) {
        // statusCode is not passed on; every status error gives the same fixed retry text under
        // what 101.
        Message message = getHandler().obtainMessage();
        message.what = 101;
        message.obj = "请求失败，请重试";
        message.sendToTarget();
    }

    @Override
    protected void onStreamReceived(InputStream inputStream) throws  XmlPullParserException, IOException {
        XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
        XmlPullParser parser = factory.newPullParser();
        parser.setInput(inputStream,"UTF-8");
        int eventType = parser.getEventType();
        // Pull events are walked until END_DOCUMENT, and only START_TAG events named Resp are
        // acted on. The loop does not stop after the first Resp, so a body with two Resp elements
        // would post two messages.
        while(XmlPullParser.END_DOCUMENT != eventType) {
            switch(eventType){
                case XmlPullParser.START_DOCUMENT:
                    break;
                case XmlPullParser.START_TAG:
                    String tag = parser.getName();
                    if ("Resp".equals(tag)) {

                        String code = parser.getAttributeValue(null, "code");
                        String msg = parser.getAttributeValue(null, "desc");

                        // code must equal "1" exactly. A missing code attribute gives null, which
                        // fails the check, and lands in the failure branch with desc as the text,
                        // possibly null.
                        if ("1".equals(code)) {

                            String appId = parser.getAttributeValue(null, "appId");
                            String accessToken = parser.getAttributeValue(null, "accessToken");

                            AppConfig appConfig = AppConfig.getInstance(getContext());
                            // The token is saved before the success message is sent, so a handler
                            // reacting to what 100 can already read it from AppConfig.
                            appConfig.saveAtlLogin(accessToken, appId);

                            Message message = getHandler().obtainMessage();
                            message.what = 100;
                            message.sendToTarget();
                        } else {

                            Message message = getHandler().obtainMessage();
                            message.what = 101;
                            message.obj = msg;
                            message.sendToTarget();
                        }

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
