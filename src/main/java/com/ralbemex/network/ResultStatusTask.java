/*
 * Sends a request whose reply carries only a status. The first Resp element's code decides whether
 * the Handler gets successWhat or failWhat, and its desc text is attached either way. Only the
 * stream hook is overridden here, so transport and HTTP status errors are handled by whatever
 * BaseRequest provides.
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

public class ResultStatusTask extends BaseRequest  {

    /**
     * Both message codes are fixed field values; nothing in this class changes them.
     */
    private  int successWhat=1048581;
    private  int failWhat=1048589;
    public ResultStatusTask(Context context, Handler handler, String requestTag, HashMap<String, String> params) {
        super(context, handler, requestTag,params);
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
                        String msg = parser.getAttributeValue(null, "desc");
                        // code "1" selects successWhat. Any other value, including a missing
                        // attribute, selects failWhat.
                        if ("1".equals(code)) {
                            Message message = getHandler().obtainMessage();
                            message.what = successWhat;
                            message.obj = msg;
                            message.sendToTarget();
                        } else {
                            Message message = getHandler().obtainMessage();
                            message.what = failWhat;
                            message.obj = msg;
                            message.sendToTarget();
                        }
                        // Stopping at the first Resp posts at most one message; a reply without
                        // Resp posts none.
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
