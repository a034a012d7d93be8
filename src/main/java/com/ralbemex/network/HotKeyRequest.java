/*
 * Posts the common form parameters and reads the reply's row and recommend elements into two lists
 * of keyword strings. parseBody runs with the returnCode and desc it is given. An empty or "1"
 * code collects the ckeyvalue attribute of every row and every recommend, then posts both lists in
 * one fastjson object with what 1048581. Any other code posts desc with what 1048576.
 */
package com.ralbemex.network;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.protocol.HTTP;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class HotKeyRequest extends BaseRequest {

    public HotKeyRequest(Context context, Handler handler, String url) {
        super(context, handler, url);
    }

    @Override
    protected HttpEntity createRequestEntity() throws UnsupportedEncodingException {
        // Nothing beyond getCommonParams is sent, and the form is encoded as UTF-8.
        ArrayList<NameValuePair> params = getCommonParams();
        return new UrlEncodedFormEntity(params, HTTP.UTF_8);
    }

    @Override
    protected void parseBody(XmlPullParser parser, String returnCode, String desc) throws XmlPullParserException, IOException {
        super.parseBody(parser, returnCode, desc);
        Message message;
        if (TextUtils.isEmpty(returnCode) || "1".equals(returnCode)) {
            int eventType = parser.getEventType();
            com.alibaba.fastjson.JSONObject bundle = new com.alibaba.fastjson.JSONObject();
            List<String> hotKeyList = new ArrayList<>();
            List<String> recommendKeyList = new ArrayList<>();
            // The scan starts at the parser's current event, not at the document start, and runs
            // to END_DOCUMENT.
            while (XmlPullParser.END_DOCUMENT != eventType) {
                String name = parser.getName();
                switch (eventType) {
                    case XmlPullParser.START_TAG:
                        if ("row".equals(name)) {
                            // getAttributeValue returns null when ckeyvalue is absent, so a row
                            // without it adds a null entry; list order follows the document.
                            hotKeyList.add(parser.getAttributeValue(null, "ckeyvalue"));
                        } else if ("recommend".equals(name)) {
                            recommendKeyList.add(parser.getAttributeValue(null, "ckeyvalue"));
                        }
                        break;
                    default:
                        break;
                }
                eventType = parser.next();
            }
            // For example, one row with ckeyvalue a and one recommend with b give
            // {"hotKey":["a"],"recommendKey":["b"]}. With neither element present, both keys are
            // still set to empty lists.
            bundle.fluentPut("hotKey", hotKeyList);
            bundle.fluentPut("recommendKey", recommendKeyList);
            message = Message.obtain();
            message.what = 1048581;
            message.obj = bundle;
            getHandler().sendMessage(message);
        } else {
            message = Message.obtain();
            message.what = 1048576;
            message.obj = desc;
            getHandler().sendMessage(message);
        }
    }
}
