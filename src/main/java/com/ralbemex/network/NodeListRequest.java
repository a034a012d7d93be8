/*
 * Loads one page of a node list and reports it to the Handler. Message codes depend on whether the
 * pn extra parameter is "1": success is what 1 and failure what 2 for that case, and 3 and 4 for
 * any other pn, a missing one included. onStreamReceived walks the whole document. A Resp with a
 * code other than "1" stops it with a failure message. A count element sends a PageInfo as what 5,
 * and a nodes element starts a list. Each node adds an ActivityItem, and the closing nodes tag
 * sends the list. Network and status errors use the failure code too.
 */
package com.ralbemex.network;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.ralbemex.data.ActivityItem;
import com.ralbemex.data.PageInfo;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class NodeListRequest extends BaseRequest {
	
	private String listMode;

	public NodeListRequest(Context context, Handler handler, String url,
			HashMap<String, String> extraParams) {
		super(context, handler, url, extraParams);
		
		// Read from the extras the base constructor has just copied.
		listMode = getExtraParam("pn");
	}
	
	@Override
	protected void onError(String errMsg, Exception e) {
		// Unlike BaseRequest, these two handlers also send when the task is cancelled, and they
		// send a fixed text rather than errMsg or the status code.
		Message msg = getHandler().obtainMessage();
		
		if ("1".equals(listMode)) {
			msg.what = 2;
		} else {
			msg.what = 4;
		}
		msg.obj = "请求异常";
		msg.sendToTarget();
	}

	@Override
	protected void onStatusError(int statusCode) {
		Message msg = getHandler().obtainMessage();
		
		if ("1".equals(listMode)) {
			msg.what = 2;
		} else {
			msg.what = 4;
		}
		msg.obj = "请求失败";
		msg.sendToTarget();
	}

	
	@Override
	protected void onStreamReceived(InputStream inputStream)
			throws XmlPullParserException, IOException {
		XmlPullParser pullParser = XmlPullParserFactory.newInstance().newPullParser();
		pullParser.setInput(inputStream, "UTF-8");
		
		int eventType = pullParser.getEventType();
		ArrayList<ActivityItem> dataList = null;
		loop:while (eventType != XmlPullParser.END_DOCUMENT) {
			switch (eventType) {
			case XmlPullParser.START_TAG:
				String tag = pullParser.getName();
				if ("Resp".equals(tag)) {
					String code = pullParser.getAttributeValue(null, "code");
					String desc = pullParser.getAttributeValue(null, "desc");
					// A missing code fails here, whereas BaseRequest lets an empty code pass.
					if (!"1".equals(code)) {
						Message msg = getHandler().obtainMessage();
						if ("1".equals(listMode)) {
							msg.what = 2;
						} else {
							msg.what = 4;
						}
						msg.obj = desc;
						msg.sendToTarget();
						break loop;
					}
				} else if ("count".equals(tag)) {
					String tp = pullParser.getAttributeValue(null, "tp");
					String rc = pullParser.getAttributeValue(null, "rc");
					String pn = pullParser.getAttributeValue(null, "pn");
					String ps = pullParser.getAttributeValue(null, "ps");
					
					PageInfo pageinfo = new PageInfo();
					// Integer.valueOf throws NumberFormatException when any of the four attributes
					// is missing or not a number, and that exception leaves the method.
					pageinfo.setPageNumber(Integer.valueOf(pn));
					pageinfo.setPageSize(Integer.valueOf(ps));
					pageinfo.setTotalPages(Integer.valueOf(tp));
					pageinfo.setTotalRecords(Integer.valueOf(rc));
					
					Message msg = getHandler().obtainMessage();
					msg.what = 5;
					msg.obj = pageinfo;
					msg.sendToTarget();
				} else if ("node".equals(tag)) {
					// The setters do not follow the attribute names: contactId becomes the item's
					// title, title its subtitle, content its icon, picUrl its url, accessUrl its
					// tag and views its summary.
					String title = pullParser.getAttributeValue(null, "contactId");
					String subtitle = pullParser.getAttributeValue(null, "title");
					String icon = pullParser.getAttributeValue(null, "content");
					String url = pullParser.getAttributeValue(null, "picUrl");
					String itemTag = pullParser.getAttributeValue(null, "accessUrl");
					String summary = pullParser.getAttributeValue(null, "views");
					
					ActivityItem item = new ActivityItem();
					item.setTitle(title);
					item.setSubtitle(subtitle);
					item.setIcon(icon);
					item.setUrl(url);
					item.setTag(itemTag);
					item.setSummary(summary);
					// dataList exists only after a nodes start tag, so node elements must sit
					// inside nodes.
					dataList.add(item);
				} else if ("nodes".equals(tag)) {
					dataList = new ArrayList<ActivityItem>();
				}
				break;
			case XmlPullParser.END_TAG:
				String name = pullParser.getName();
				// The list is sent at the closing tag, so an empty nodes element still sends an
				// empty list, and a reply without nodes sends no success message.
				if ("nodes".equals(name)) {
					Message msg = getHandler().obtainMessage();
					if ("1".equals(listMode)) {
						msg.what = 1;
					} else {
						msg.what = 3;
					}
					msg.obj = dataList;
					msg.sendToTarget();
				}
				break;
			}
			
			eventType = pullParser.next();
		}
	}

}
