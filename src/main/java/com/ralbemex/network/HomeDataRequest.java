/*
 * Fetches home-page content and replaces the locally stored copy. The body holds only the common
 * parameters. On success, parseBody clears the stored rows of types "0", "1" and "2". It then
 * walks the rest of the document, storing each TopicItem, MarketItem and strategy element as a
 * UserAccount row tagged with its type, and finally sends what 1048593. A failing code sends what
 * 1048576 with desc instead.
 */
package com.ralbemex.network;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.ralbemex.data.UserAccount;
import com.ralbemex.database.VoucherQuickDao;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

import org.apache.http.HttpEntity;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.protocol.HTTP;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class HomeDataRequest extends BaseRequest {
	
	private VoucherQuickDao homeStore;

	public HomeDataRequest(Context context, Handler handler, String url) {
		super(context, handler, url);
		homeStore = VoucherQuickDao.getInstance(context);
	}

	@Override
	protected HttpEntity createRequestEntity()
			throws UnsupportedEncodingException {
		// The base body is replaced, so extra parameters and the useCommonParams switch have no
		// effect here.
		ArrayList<NameValuePair> commonParams = getCommonParams();
		return new UrlEncodedFormEntity(commonParams, HTTP.UTF_8);
	}

	@Override
	protected void parseBody(XmlPullParser parser, String code, String desc)
			throws XmlPullParserException, IOException {
		super.parseBody(parser, code, desc);
		// Success here means "1" or an empty code, which includes a non-Resp root; a code such as
		// "0", which passed BaseRequest's check, lands in the else branch.
		if (TextUtils.isEmpty(code) || "1".equals(code)) {
			//删掉原来的数据
			homeStore.deleteByType("0");
			homeStore.deleteByType("1");
			homeStore.deleteByType("2");
			
			// The loop starts at the root tag where BaseRequest left the parser and runs to the
			// end of the document, so items at any depth are stored.
			for (int eventType = parser.getEventType(); XmlPullParser.END_DOCUMENT != eventType; eventType = parser.next()) {
				String name = parser.getName();
								
				switch (eventType) {
				case XmlPullParser.START_TAG:
					if ("TopicItem".equals(name)) {
						UserAccount campaign = new UserAccount();
						String title = parser.getAttributeValue(null, "title");//标题
						String pic = parser.getAttributeValue(null, "picurl");//图片
						String topic = parser.getAttributeValue(null, "topicid");//专题id
						// UserAccount fields serve as storage slots: title goes in accessToken,
						// picurl in userName, topicid in phone, and bankId holds the type;
						// MarketItem and strategy also put subtitle in appId and targeturl in
						// phone.
						campaign.setAccessToken(title);
						campaign.setUserName(pic);
						campaign.setPhone(topic);
						campaign.setBankId("0");//专题
						homeStore.insert(campaign);
					} else if ("MarketItem".equals(name)) {
						UserAccount campaign = new UserAccount();
						String title = parser.getAttributeValue(null, "title");//概要
						String topictitle = parser.getAttributeValue(null, "subtitle");//标题
						String pic = parser.getAttributeValue(null, "picurl");//图片
						String url = parser.getAttributeValue(null, "targeturl");//跳转地址
						campaign.setAccessToken(title);
						campaign.setAppId(topictitle);
						campaign.setUserName(pic);
						campaign.setPhone(url);
						campaign.setBankId("1");//活动
						homeStore.insert(campaign);
					} else if ("strategy".equals(name)) {
						UserAccount strategy = new UserAccount();
						String title = parser.getAttributeValue(null, "title");//概要
						String topictitle = parser.getAttributeValue(null, "subtitle");//标题
						String pic = parser.getAttributeValue(null, "picurl");//图片
						String url = parser.getAttributeValue(null, "targeturl");//跳转地址
						strategy.setAccessToken(title);
						strategy.setAppId(topictitle);
						strategy.setUserName(pic);
						strategy.setPhone(url);
						strategy.setBankId("2");//攻略
						homeStore.insert(strategy);
					}
					break;
				case XmlPullParser.END_TAG:
					break;
				case XmlPullParser.TEXT:
					break;
				}
			}
			// Sent once after the whole document, even if no item was found.
			getHandler().sendEmptyMessage(1048593);
		} else {
			Message msg = Message.obtain();
			msg.what = 1048576;
			msg.obj = desc;
			getHandler().sendMessage(msg);
		}
	}

}
