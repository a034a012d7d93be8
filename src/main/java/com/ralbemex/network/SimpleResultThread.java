/*
 * Reports a reply to the handler as one of three messages, each with desc as obj. Code "405" sends
 * 405, any other non-empty code except "1" sends 1048576, and "1" or an empty or missing code
 * sends 400.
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

public class SimpleResultThread extends BaseRequest {

    public SimpleResultThread(Context context, Handler handler, String requestUrl, HashMap<String, String> params) {
        super(context, handler, requestUrl, params);
    }

    @Override
    protected void parseBody(XmlPullParser xmlParser, String code, String desc) throws XmlPullParserException, IOException {
        super.parseBody(xmlParser, code, desc);
        if (!TextUtils.isEmpty(code) && !"1".equals(code) && !"405".equals(code)) {
            Message msg = getHandler().obtainMessage();
            msg.what = 1048576;
            msg.obj = desc;
            getHandler().sendMessage(msg);
        } else {
            Message msg = getHandler().obtainMessage();
            // This branch is reached by "1", "405" and empty codes, so 400 also covers replies
            // that carry no code at all.
            if ("405".equals(code)) {
                msg.what = 405;
            } else {
                msg.what = 400;
            }
            msg.obj = desc;
            getHandler().sendMessage(msg);
        }
    }
}
