/*
 * Sends an ad request as a UTF-8 form built from the base class's common parameters plus a user
 * id, an info value and a fixed type. Reading the reply is left entirely to the base class.
 */
package com.ralbemex.network;

import android.content.Context;
import android.os.Handler;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

import org.apache.http.HttpEntity;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.protocol.HTTP;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class AdRequestThread extends BaseRequest {

    private String userId;
    private String info;

    public AdRequestThread(Context context, Handler handler, String requestUrl, String userId, String info) {
        super(context, handler, requestUrl);
        this.userId = userId;
        this.info = info;
    }

    @Override
    protected HttpEntity createRequestEntity() throws UnsupportedEncodingException {
        // The common parameters come first and the three fields are appended after them, so the
        // posted order is the common parameters, then uid, info1 and type=ad.
        ArrayList<NameValuePair> params = getCommonParams();
        params.add(new BasicNameValuePair("uid", userId));
        params.add(new BasicNameValuePair("info1", info));
        params.add(new BasicNameValuePair("type", "ad"));
        return new UrlEncodedFormEntity(params, HTTP.UTF_8);
    }

    @Override
    protected void parseBody(XmlPullParser xmlParser, String code, String desc) throws XmlPullParserException, IOException {
        // This only delegates, so the handler receives whatever the base implementation sends and
        // nothing from this class.
        super.parseBody(xmlParser, code, desc);
    }
}
