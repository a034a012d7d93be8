/*
 * Reports a wrong store entry. The body carries the common parameters, storeId and wrongType, plus
 * the correction fields when wrongType is 5. parseBody sends what 1048582 with desc for code "1",
 * what 1048576 with desc for any other non-empty code, and nothing when there is no code.
 */
package com.ralbemex.network;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;

import org.apache.http.HttpEntity;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.protocol.HTTP;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class StoreReportRequest extends BaseRequest {
	
	private String storeId;
	private int wrongType;
	private Map<String, String> correctionParams;

	public StoreReportRequest(Context context, Handler handler, String url,
			String storeId, int wrongType, Map<String, String> correctionParams) {
		super(context, handler, url);
		this.storeId = storeId;
		this.wrongType = wrongType;
		this.correctionParams = correctionParams;
	}

	@Override
	protected HttpEntity createRequestEntity()
			throws UnsupportedEncodingException {
		ArrayList<NameValuePair> commonParams = getCommonParams();
		commonParams.add(new BasicNameValuePair("storeId", storeId));
		commonParams.add(new BasicNameValuePair("wrongType", wrongType + ""));
		// Only wrongType 5 adds correction fields; for other types the map is ignored even when it
		// is filled, and with type 5 a null or empty map adds nothing.
		if (wrongType == 5) {
			if (correctionParams != null && !correctionParams.isEmpty()) {
				Iterator<Entry<String, String>> iter = correctionParams.entrySet().iterator();
				while (iter.hasNext()) {
					Entry<String, String> entry = iter.next();
					// Keys are added as given, so a key equal to a common name such as source
					// produces a second pair with that name.
					commonParams.add(new BasicNameValuePair(entry.getKey(), entry.getValue()));
				}
			}
		}
		return new UrlEncodedFormEntity(commonParams, HTTP.UTF_8);
	}

	@Override
	protected void parseBody(XmlPullParser parser, String code, String desc)
			throws XmlPullParserException, IOException {
		super.parseBody(parser, code, desc);
		if (!TextUtils.isEmpty(code)) {
			Message msg = Message.obtain();
			if ("1".equals(code)) {
				msg.what = 1048582;
			} else {
				msg.what = 1048576;
			}
			msg.obj = desc;
			getHandler().sendMessage(msg);
		}
	}

}
