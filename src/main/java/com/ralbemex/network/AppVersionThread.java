/*
 * Checks for an app update by parsing an XML reply. A Resp element whose code is not "1" ends
 * parsing silently. Each app element becomes an AppVersion that is sent to the handler as message
 * 1048592. HTTP status failures and exceptions are dropped, so on failure the handler receives no
 * message at all.
 */
package com.ralbemex.network;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.ralbemex.data.AppVersion;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class AppVersionThread extends BaseRequest {

    public AppVersionThread(Context context, Handler handler, String requestUrl, HashMap<String, String> params) {
        super(context, handler, requestUrl, params);
    }

    /**
     * The body is empty, so a bad status sends nothing to the handler.
     */
    @Override
    protected void onStatusError(int status) {

    }

    /**
     * Like onStatusError, an exception is dropped without notifying the handler.
     */
    @Override
    protected void onError(String msgText, Exception e) {

    }

    @Override
    protected void onStreamReceived(InputStream is) throws XmlPullParserException, IOException {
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
                        // A non-success code, including a missing one, returns before any app
                        // element is read. When no Resp element precedes them, app elements are
                        // still parsed.
                        if (!"1".equals(code)) {
                            return;
                        }
                    } else if ("app".equals(nodeName)) {
                        String type = xmlParser.getAttributeValue(null, "type");
                        String content = xmlParser.getAttributeValue(null, "content");
                        String url = xmlParser.getAttributeValue(null, "url");
                        String appversion = xmlParser.getAttributeValue(null, "appversion");
                        int intVersion;
                        try {
                            // Integer.valueOf throws NumberFormatException for null as well as for
                            // text like "1.2". So a missing or non-integer appversion becomes -1,
                            // while "12" becomes 12.
                            intVersion = Integer.valueOf(appversion);
                        } catch (NumberFormatException e) {
                            intVersion = -1;
                        }
                        AppVersion version = new AppVersion();
                        version.setType(type);
                        version.setContent(content);
                        version.setUrl(url);
                        version.setVersionCode(intVersion);
                        // One message is sent per app element, so a reply with several app entries
                        // sends several messages in document order.
                        Message msg = getHandler().obtainMessage();
                        msg.what = 1048592;
                        msg.obj = version;
                        msg.sendToTarget();
                    }
                    break;
                case XmlPullParser.END_TAG:
                    break;
            }
            eventType = xmlParser.next();
        }
    }
}
