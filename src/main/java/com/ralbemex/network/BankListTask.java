/*
 * Loads a bank list. The request entity adds the stored app id and access token to the common
 * parameters, and the parsed reply turns each row element into a ProductInfo, sent to the Handler
 * as one list. createRequestEntity and parseBody override BaseRequest hooks. parseBody receives
 * code and msg already extracted, and here they only choose between the list path and the error
 * path.
 */
package com.ralbemex.network;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

import org.apache.http.HttpEntity;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.message.BasicNameValuePair;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import com.ralbemex.data.ProductInfo;
import com.ralbemex.util.AppConfig;

public class BankListTask extends BaseRequest {

    public BankListTask(Context context, Handler handler, String requestTag) {
        super(context, handler, requestTag);
    }

    @Override
    protected HttpEntity createRequestEntity() throws UnsupportedEncodingException {
        // The credentials come from AppConfig's Atl getters; the token tasks in this package write
        // these values through saveAtlLogin.
        ArrayList<NameValuePair> params = getCommonParams();
        AppConfig appConfig = AppConfig.getInstance(getContext());

        String appId = appConfig.getAtlAppId();
        String accessToken = appConfig.getAtlToken();
        params.add(new BasicNameValuePair("appId", appId));
        params.add(new BasicNameValuePair("accessToken", accessToken));

        // Only the app id is logged, under the tag DoOpenCardThread; the token is not.
        Log.d("DoOpenCardThread", "appId="+appId);

        return new UrlEncodedFormEntity(params, "UTF-8");
    }

    @Override
    protected void parseBody(XmlPullParser parser, String code, String msg) throws  XmlPullParserException, IOException {
        // The base implementation runs first, on the same parser, before the code check below.
        super.parseBody(parser,code,msg);

        // An empty or null code is treated like "1", so a reply without a code still yields a
        // list.
        if (TextUtils.isEmpty(code) || "1".equals(code)) {

            // Scanning starts from the parser's current event rather than the document start and
            // runs to END_DOCUMENT, collecting every row met on the way.
            int eventType = parser.getEventType();

            ArrayList<ProductInfo> result = new ArrayList<ProductInfo>();

            while(XmlPullParser.END_DOCUMENT != eventType){
                String name = parser.getName();
                switch(eventType){
                    case XmlPullParser.START_DOCUMENT:
                        break;
                    case XmlPullParser.START_TAG:
                        // Each row attribute is copied into a ProductInfo setter as paired here.
                        if ("row".equals(name)) {
                            ProductInfo bankInfo = new ProductInfo();

                            String bankId = parser.getAttributeValue(null, "ibankid");

                            String peopleNum = parser.getAttributeValue(null, "ipeoplenum");

                            String bankName = parser.getAttributeValue(null, "cbankname");

                            String cheapNum = parser.getAttributeValue(null, "icheapnum");

                            String cardAddr = parser.getAttributeValue(null, "cardaddr");

                            bankInfo.setName(bankId);
                            bankInfo.setSummary(peopleNum);
                            bankInfo.setType(bankName);
                            bankInfo.setRate(cheapNum);
                            bankInfo.setRemark(cardAddr);

                            // A row is added even when attributes are missing; the setters then
                            // receive null for each absent one.
                            result.add(bankInfo);
                        }
                        break;
                    case XmlPullParser.END_TAG:
                        break;
                    default:
                        break;
                }
                eventType = parser.next();
            }

            // The list is sent under what 1048581 even when empty. A code that is neither empty
            // nor "1" instead sends msg under what 1048576.
            Message message = getHandler().obtainMessage();
            message.what = 1048581;
            message.obj = result;
            getHandler().sendMessage(message);
        } else {
            Message message = getHandler().obtainMessage();
            message.what = 1048576;
            message.obj = msg;
            getHandler().sendMessage(message);
        }
    }
}
