/*
 * Uses the reply code directly as the handler's message id. A non-empty code is parsed as an int
 * and sent as what with desc as obj, so a code of "5" arrives as message 5.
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

public class CodeMessageThread extends BaseRequest {


    public CodeMessageThread(Context context, Handler handler, String requestUrl, HashMap<String, String> params) {
        super(context, handler, requestUrl, params);
    }

    @Override
    protected void parseBody(XmlPullParser xmlParser, String code, String desc) throws XmlPullParserException, IOException {
        super.parseBody(xmlParser, code, desc);
        Message msg = getHandler().obtainMessage();
        // An empty or missing code sends nothing, and the obtained message is left unsent.
        if (!TextUtils.isEmpty(code)) {
            msg.what = Integer.parseInt(code);
            msg.obj = desc;
            getHandler().sendMessage(msg);
        }
    }
}
