/*
 * Fetches the user's profile and bank list from an XML reply, replacing BaseRequest's parsing. A
 * Resp code other than "1" sends what 1048589 with desc and stops. An info element sends a map of
 * nickname, phone and avatarurl as what 1048581. Each row element is collected into bankIds or
 * businessIds, depending on which list element opened last. The bank ids are joined with "#" and
 * saved to AppConfig.
 */
package com.ralbemex.network;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.ralbemex.util.AppConfig;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.protocol.HTTP;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class UserInfoRequest extends BaseRequest {

	/**
	 * Holds bankTag or businessTag to tell which list the next row belongs to; it is null until a
	 * list element opens.
	 */
	private String currentList;
	private List<String> bankIds;
	private List<String> businessIds;
	/**
	 * These values are compared with currentList, not with element names; the business list opens
	 * on a businessed element.
	 */
	private String bankTag = "banks";
	private String businessTag = "businesses";

	public UserInfoRequest(Context context, Handler handler, String url) {
		super(context, handler, url);
	}

	@Override
	protected HttpEntity createRequestEntity()
			throws UnsupportedEncodingException {
		return new UrlEncodedFormEntity(getCommonParams(), HTTP.UTF_8);
	}

	@Override
	protected void onStreamReceived(InputStream inputStream)
			throws XmlPullParserException, IOException {
		XmlPullParser pullParser = XmlPullParserFactory.newInstance()
				.newPullParser();
		pullParser.setInput(inputStream, "UTF-8");

		loop: for (int eventType = pullParser.getEventType(); eventType != XmlPullParser.END_DOCUMENT; eventType = pullParser
				.next()) {

			switch (eventType) {
			case XmlPullParser.START_TAG:
				String tag = pullParser.getName();
				if ("Resp".equals(tag)) {
					String code = pullParser.getAttributeValue(null, "code");
					// A missing code is a failure here too.
					if (!"1".equals(code)) {
						String desc = pullParser.getAttributeValue(null, "desc");
						Message msg = getHandler().obtainMessage();
						msg.what = 1048589;
						msg.obj = desc;
						msg.sendToTarget();
						break loop;
					}
				} else if ("info".equals(tag)) {
					String nickName = pullParser.getAttributeValue(null, "cnickid");
					String phone = pullParser.getAttributeValue(null, "cphone");
					String avatarUrl = pullParser.getAttributeValue(null, "ctinyurl");
					// 头像，昵称，手机
					HashMap<String, String> map = new HashMap<String, String>();
					map.put("nickname", nickName);
					map.put("phone", phone);
					map.put("avatarurl", avatarUrl);

					Message msg = getHandler().obtainMessage();
					msg.what = 1048581;
					msg.obj = map;
					msg.sendToTarget();
				} else if ("banks".equals(tag)) {
					currentList = bankTag;
					bankIds = new ArrayList<String>();
				} else if ("businessed".equals(tag)) {
					currentList = businessTag;
					businessIds = new ArrayList<String>();
				} else if ("row".equals(tag)) {
					// A row seen before any list element opens is ignored.
					if (bankTag.equals(currentList)) {
						String id = pullParser.getAttributeValue(null, "ibankid");
						bankIds.add(id);
					} else if (businessTag.equals(currentList)) {
						String id = pullParser.getAttributeValue(null, "ibusinessid");
						businessIds.add(id);
					}

				}
				break;
			case XmlPullParser.END_TAG:
				tag = pullParser.getName();
				// This runs at every end tag once a banks element has opened, rewriting the saved
				// string with the ids read so far. For example, ids "3" and "7" build "3#7#", and
				// removing the last '#' saves "3#7".
				if (bankIds != null) {
					StringBuilder stringBuilder = new StringBuilder();
					for (String item : bankIds) {
						stringBuilder.append(item + "#");
					}
					// An empty list has no '#', so an empty string is saved.
					int index = stringBuilder.lastIndexOf("#");
					if (index != -1) {
						stringBuilder.deleteCharAt(index);
					}
					String bankStr = stringBuilder.toString();
					AppConfig.getInstance(getContext()).saveBankIds(bankStr);
				}
				break;
			}
		}
	}
}
