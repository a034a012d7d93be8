/*
 * Submits an email bill import with caller-supplied parameters plus the stored appId and
 * accessToken, then forwards the reply code to the handler as the message id. Empty, missing and
 * negative codes are all reported as 1048576 with desc as obj, so the handler sees them as one
 * case.
 */
package com.ralbemex.network;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.ralbemex.util.AppConfig;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.protocol.HTTP;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class EmailBillThread extends BaseRequest {

    private Map<String, Object> params;

    public EmailBillThread(Context context, Handler handler, String requestUrl, Map<String, Object> params) {
        super(context, handler, requestUrl);
        this.params = params;
    }

    @Override
    protected HttpEntity createRequestEntity() throws UnsupportedEncodingException {
        ArrayList<NameValuePair> param = getCommonParams();
        Iterator<Map.Entry<String, Object>> it = params.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<String, Object> en = it.next();
            // String.valueOf turns a null value into the text "null" rather than throwing, so
            // every map entry is posted.
            param.add(new BasicNameValuePair(en.getKey(), String.valueOf(en.getValue())));
            Log.d("DoGetEmailBillThread", "param " + en.getKey());
        }
        String appId = AppConfig.getInstance(getContext()).getAtlAppId();
        String token = AppConfig.getInstance(getContext()).getAtlToken();
        param.add(new BasicNameValuePair("appId", appId));
        param.add(new BasicNameValuePair("accessToken", token));
        return new UrlEncodedFormEntity(param, HTTP.UTF_8);
    }

    @Override
    protected void parseBody(XmlPullParser xmlParser, String code, String desc) throws XmlPullParserException, IOException {
        super.parseBody(xmlParser, code, desc);
        Log.d("DoGetEmailBillThread", "code=" + code + "  desc=" + desc);
        // codeValue is -1 for an empty code, so the emptiness check and the negative check below
        // agree on that case.
        int codeValue = TextUtils.isEmpty(code) ? -1 : Integer.parseInt(code);
        // For example, code "0" sends what 0, code "12" sends what 12, and code "-1" or "" sends
        // 1048576.
        if (TextUtils.isEmpty(code) || codeValue <= -1) {
            Message msg = getHandler().obtainMessage();
            msg.what = 1048576;
            msg.obj = desc;
            getHandler().sendMessage(msg);
        } else {
            Message msg = getHandler().obtainMessage();
            msg.what = codeValue;
            msg.obj = desc;
            getHandler().sendMessage(msg);
        }
    }
}
