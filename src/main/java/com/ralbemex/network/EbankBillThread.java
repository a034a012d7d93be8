/*
 * Submits an online-banking bill import with caller-supplied parameters plus the stored appId and
 * accessToken, then reports the reply code to the handler. mode selects how the code is reported.
 * Mode 1 wraps the code in message 1048582 with the code in arg1. Any other mode uses the code
 * itself as the message id.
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

public class EbankBillThread extends BaseRequest {

    /**
     * Only the value 1 changes behaviour. Every other value takes the path that uses the code as
     * what.
     */
    private int mode = 0;
    private Map<String, Object> params;

    public EbankBillThread(Context context, Handler handler, String requestUrl, Map<String, Object> params, int mode) {
        super(context, handler, requestUrl);
        this.params = params;
        this.mode = mode;
    }

    @Override
    protected HttpEntity createRequestEntity() throws UnsupportedEncodingException {
        ArrayList<NameValuePair> param = getCommonParams();
        Iterator<Map.Entry<String, Object>> it = params.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<String, Object> en = it.next();
            Log.d("DoGetEbankBillThread", "param " + en.getKey());
            // Each map value is sent through toString. These entries come after the common
            // parameters and before appId and accessToken.
            param.add(new BasicNameValuePair(en.getKey(), en.getValue().toString()));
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
        Log.d("DoGetEbankBillThread", "code=" + code + "  desc=" + desc);
        // An empty or null code maps to -1. Otherwise the code has to be an integer string.
        int codeValue = TextUtils.isEmpty(code) ? -1 : Integer.parseInt(code);
        if (mode == 1) {
            // Only the exact empty string reaches the else branch. A null code passes this test
            // and sends 1048582 with arg1 -1. For a code of "3", the handler gets what 1048582
            // with arg1 3.
            if (!"".equals(code)) {
                Message msg = getHandler().obtainMessage();
                msg.what = 1048582;
                msg.arg1 = codeValue;
                msg.obj = desc;
                getHandler().sendMessage(msg);
            } else {
                Message msg = getHandler().obtainMessage();
                msg.what = 1048576;
                msg.obj = desc;
                getHandler().sendMessage(msg);
            }
        } else {
            // Empty codes and negative codes such as "-2" become 1048576 with desc. Codes such as
            // "0" or "7" are sent as what 0 or what 7.
            if ((TextUtils.isEmpty(code)) || codeValue <= -1) {
                Message msg = getHandler().obtainMessage();
                msg.what = 1048576;
                msg.obj = desc;
                getHandler().sendMessage(msg);
            } else {
                Message msg = getHandler().obtainMessage();
                msg.what = Integer.parseInt(code);
                msg.obj = desc;
                getHandler().sendMessage(msg);
            }
        }
    }
}
