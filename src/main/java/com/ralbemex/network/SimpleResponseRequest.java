/*
 * Handles replies whose only content is a Resp element with code and desc attributes, parsing the
 * raw stream itself as UTF-8. A code of "1" sends an empty message with what 0. Any other code
 * sends what 1 with desc in obj. Request errors and bad status codes also send what 1, with a
 * fixed retry prompt in obj.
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

/**
 * 只有一个response返回结果的xml数据处理类
 */
public class SimpleResponseRequest extends BaseRequest {

	public SimpleResponseRequest(Context context, Handler handler, String url, HashMap<String, String> params) {
		super(context, handler, url, params);
	}

	@Override
	protected void onError(String errorType, Exception e) {
		Message message = Message.obtain();
		message.what = 1;
		message.obj = "请求异常,请重试";
		getHandler().sendMessage(message);
	}

	@Override
	protected void onStatusError(int statusCode) {
		Message message = Message.obtain();
		message.what = 1;
		message.obj = "请求异常，请重试";
		getHandler().sendMessage(message);
	}

	@Override
	protected void onStreamReceived(InputStream stream) throws XmlPullParserException, IOException {
		XmlPullParserFactory parserFactory = XmlPullParserFactory.newInstance();
		XmlPullParser xmlPullParser = parserFactory.newPullParser();
		xmlPullParser.setInput(stream, "UTF-8");
		int eventType = xmlPullParser.getEventType();
		String returnCode = "";
		String decription = "";
		while (eventType != XmlPullParser.END_DOCUMENT) {
			String nodeName = xmlPullParser.getName();
			switch (eventType) {
			case XmlPullParser.START_TAG:
				if ("Resp".equals(nodeName)) {
					returnCode = xmlPullParser.getAttributeValue(null, "code");
					decription = xmlPullParser.getAttributeValue(null, "desc");
					if ("1".equals(returnCode)) {
						// Parsing stops at the first successful Resp, so later elements are never
						// read. A Resp with any other code keeps the scan going, and each such
						// element sends its own what-1 message. A reply with no Resp element sends
						// nothing.
						getHandler().sendEmptyMessage(0);
						return;
					} else {
						Message message = Message.obtain();
						message.what = 1;
						message.obj = decription;
						getHandler().sendMessage(message);
					}
				}
				break;
			default:
				break;
			}
			eventType = xmlPullParser.next();
		}
	}
}
