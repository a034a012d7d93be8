/*
 * Turns the reply's result code into one of three handler messages, each carrying desc as obj. An
 * empty or "1" code gives what 400, "405" gives what 405, and any other code gives what 1048576.
 * This override reads nothing beyond returnCode and desc.
 */
package com.ralbemex.network;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import java.io.IOException;
import java.util.HashMap;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class ResultCodeRequest extends BaseRequest {

    public ResultCodeRequest(Context context, Handler handler, String url,
                             HashMap<String, String> params) {
        super(context, handler, url, params);

    }

    @Override
    protected void parseBody(XmlPullParser parser, String returnCode, String desc)
            throws XmlPullParserException, IOException {
        super.parseBody(parser, returnCode, desc);
        Message message;
        if (TextUtils.isEmpty(returnCode) || "1".equals(returnCode) || "405".equals(returnCode)) {
            message = getHandler().obtainMessage();
            if ("405".equals(returnCode)) {
                message.what = 405;
            } else {
                message.what = 400;
            }
            message.obj = desc;
            getHandler().sendMessage(message);
        } else {
            message = getHandler().obtainMessage();
            message.what = 1048576;
            message.obj = desc;
            getHandler().sendMessage(message);
        }

    }
}
