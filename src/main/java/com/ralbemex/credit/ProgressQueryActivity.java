/*
 * Shows the progress of credit-card applications in a pull-to-refresh list, reusing the open-card
 * layout. Each refresh starts a ProgressQueryTask, which posts the common parameters plus appId
 * and accessToken. The task parses the XML reply into ProductInfo entries and sends either the
 * server's error message or the new list to the handler, told apart by the message's what value.
 */
package com.ralbemex.credit;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.ralbemex.adapter.CardInfoListAdapter;
import com.ralbemex.data.ProductInfo;
import com.ralbemex.network.BaseRequest;
import com.ralbemex.ui.XListView;
import com.ralbemex.util.AppConfig;
import com.huishuakapa19.credit.R;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.message.BasicNameValuePair;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * 信用卡进度查询
 */
public class ProgressQueryActivity extends BaseActivity implements View.OnClickListener,
		XListView.XListViewListener {

	XListView listView;
	CardInfoListAdapter<ProductInfo> adapter;
	
	/**
	 * Same key string as the open-card screen, but getPreferences is scoped to each activity
	 * class, so the two screens do not share the stored time.
	 */
	final String refreshTimeKey = "voucher_detail_update";
	private SharedPreferences prefs;
	
	List<ProductInfo> progressList = new ArrayList<ProductInfo>();
	
	private Handler handler = new ProgressQueryHandler(this);
	private ProgressQueryTask queryTask;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_open_card);
		View btn = findViewById(R.id.header_back);
		TextView title = (TextView) findViewById(R.id.header_title);
		title.setText("办卡进度查询");
		btn.setOnClickListener(this);
		
		listView = (XListView) findViewById(R.id.open_card_list_view);
		listView.setXListViewListener(this);
		prefs = getPreferences(Activity.MODE_PRIVATE);
		listView.setRefreshTime(prefs.getString(refreshTimeKey, ""));
		listView.prepareRefresh();
		listView.startRefresh();
		
		adapter = new CardInfoListAdapter<ProductInfo>(getApplicationContext(), progressList);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new ProgressQueryItemClickListener(this));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.header_back:
			finish();
			break;
		}
	}

	@Override
	public void onRefresh() {
		startQuery();
	}

	private void startQuery() {
		String url = AppConfig.getInstance(getApplication()).getCardProgressUrl();
		// A new task is built for every refresh, and the previous reference is simply replaced.
		queryTask = new ProgressQueryTask(getApplication(), handler, url);
		queryTask.start();
	}
	
	/**
	 * A non-static inner class, so each task also holds a reference to this activity.
	 */
	private class ProgressQueryTask extends BaseRequest {

		public ProgressQueryTask(Context context, Handler handler, String url) {
			super(context, handler, url);
		}

		@Override
		protected HttpEntity createRequestEntity()
				throws UnsupportedEncodingException {
			// getCommonParams supplies the shared fields; this request adds the values from
			// getAtlAppId and getAtlToken and form-encodes all of them as UTF-8.
			ArrayList<NameValuePair> params = getCommonParams();
			String appId = AppConfig.getInstance(getContext()).getAtlAppId();
			String accessToken = AppConfig.getInstance(getContext()).getAtlToken();
			params.add(new BasicNameValuePair("appId", appId));
			params.add(new BasicNameValuePair("accessToken", accessToken));
			return new UrlEncodedFormEntity(params, "UTF-8");
		}

		@Override
		protected void parseBody(XmlPullParser parser, String errorCode,
				String message) throws XmlPullParserException, IOException {
			super.parseBody(parser, errorCode, message);
			// An empty error code or "1" counts as success. Any other code sends the server
			// message with what 1048576. Example: errorCode "0" is an error, while a null
			// errorCode is parsed as data.
			if (!TextUtils.isEmpty(errorCode) && !"1".equals(errorCode)) {
				Message msg = Message.obtain();
				msg.obj = message;
				msg.what = 1048576;
				getHandler().sendMessage(msg);
			} else {
				// Walks from the parser's current position to the end of the document; only start
				// tags named row become entries, and other tags and text are skipped.
				int eventType = parser.getEventType();
				String tagName = null;
				// This local list shadows the activity's progressList; the handler receives this
				// new list.
				List<ProductInfo> progressList = new ArrayList<ProductInfo>();
				while (eventType != XmlPullParser.END_DOCUMENT) {
					tagName = parser.getName();
					if (eventType == XmlPullParser.START_TAG && "row".equals(tagName)) {
						ProductInfo progress = new ProductInfo();
						// name gets ibankid, type gets cbankname and remark gets cprogressaddr; an
						// attribute missing from the row yields null.
						progress.setName(parser.getAttributeValue(null, "ibankid"));
						progress.setType(parser.getAttributeValue(null, "cbankname"));
						progress.setRemark(parser.getAttributeValue(null, "cprogressaddr"));
						progressList.add(progress);
					}
					eventType = parser.next();
				}
				// The list is sent even when empty, so a reply with no rows still reaches the
				// handler as a success with what 1048581.
				Message msg = Message.obtain(getHandler());
				msg.obj = progressList;
				msg.what = 1048581;
				getHandler().sendMessage(msg);
			}
		}

	}
	
}
