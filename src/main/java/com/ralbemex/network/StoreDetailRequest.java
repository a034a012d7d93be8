/*
 * Requests the details of one store by id, sending storeId with the common parameters. parseBody
 * only reports failure: a non-empty code other than "1" sends what 1048576 with desc, and success
 * sends no message from this class.
 */
package com.ralbemex.network;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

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

public class StoreDetailRequest extends BaseRequest {
	
	private String storeId;

	public StoreDetailRequest(Context context, Handler handler, String url,
			String storeId) {
		super(context, handler, url);
		this.storeId = storeId;
	}

	@Override
	protected HttpEntity createRequestEntity()
			throws UnsupportedEncodingException {
		ArrayList<NameValuePair> commonParams = getCommonParams();
		// storeId goes into the commonParams field itself, not a copy; extra parameters are not
		// sent.
		commonParams.add(new BasicNameValuePair("storeId", storeId));
		return new UrlEncodedFormEntity(commonParams, HTTP.UTF_8);
	}

	@Override
	protected void parseBody(XmlPullParser parser, String code, String desc)
			throws XmlPullParserException, IOException {
		super.parseBody(parser, code, desc);
		if (!TextUtils.isEmpty(code) && !"1".equals(code)) {
			Message msg = Message.obtain();
			msg.what = 1048576;
			msg.obj = desc;
			getHandler().sendMessage(msg);
		}
	}

}
