/*
 * Shows a pull-to-refresh coupon list with a load-more footer. onCreate sets up the list, adapter,
 * footer and listeners, restores the last refresh time and starts a refresh. loadData builds the
 * page parameters and starts a NodeListRequest that reports to YouhuiMessageHandler. The fields
 * without a modifier are package-visible, so other classes in this package can read and set them.
 */
package com.ralbemex.credit;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.ralbemex.adapter.CouponAdapter;
import com.ralbemex.data.PageInfo;
import com.ralbemex.network.NodeListRequest;
import com.ralbemex.ui.XListView;
import com.ralbemex.util.AppConfig;
import com.huishuakapa19.credit.R;

import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Locale;

public class YouhuiActivity extends BaseActivity implements View.OnClickListener, XListView.OnRefreshListener{

	private TextView titleView;
	XListView listView;
	CouponAdapter adapter;
	boolean loading = true;
	PageInfo pageInfo;
	int itemCount;
	int visibleEnd;
	View noDataView;
	View footerView;
	SharedPreferences prefs;
	SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
	/**
	 * Preference key for the refresh-time text shown on the list. An empty string is used when
	 * nothing is stored.
	 */
	final String refreshTimeKey="daily_detail_update";
	private NodeListRequest loadTask;
	private Handler loadHandler = new YouhuiMessageHandler(this);

	// Lets the listener classes of this package trigger a load.
	static void requestData(YouhuiActivity activity, boolean loadMore) {
		activity.loadData(loadMore);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_youhui);
		// getPreferences returns preferences private to this activity.
		prefs = getPreferences(Context.MODE_PRIVATE);
		listView = (XListView)findViewById(R.id.youhui_list);
		titleView = (TextView) findViewById(R.id.header_title);
		titleView.setText("优惠市集");
		noDataView = findViewById(R.id.youhui_nodata);
		findViewById(R.id.header_back).setOnClickListener(this);
		footerView = LayoutInflater.from(this).inflate(
                R.layout.loadmore_list_footer, null);
        listView.addFooterView(footerView);
        // The footer is added hidden and only becomes visible when more is being loaded.
        footerView.setVisibility(View.GONE);
        listView.setOnScrollListener(new YouhuiScrollListener(this));
        listView.setXListViewListener(this);
        adapter = new CouponAdapter(this);
        listView.setAdapter(adapter);
        listView.setRefreshTime(prefs.getString(refreshTimeKey, ""));
        listView.startRefresh();
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.header_back:
			finish();
			break;
		}
	}
	@Override
	public void onRefresh() {
		loadData(false);
	}
	
	private void loadData(boolean loadMore){
		// A request that is still running blocks a new one, so a refresh during a load-more is
		// ignored.
		if(loadTask!=null && loadTask.isRunning())
			return;
		String url = AppConfig.getInstance(this).getContactsUrl();
		String pageNo = "1";
		// Loading more needs page info, and nothing is requested without it. The next page is the
		// current one plus one, so after page 2 pn is "3".
		if(loadMore){
			if(this.pageInfo == null)
				return;
			int nextPageNo = pageInfo.getPageNumber()+1;
			pageNo = nextPageNo+"";
		}
		HashMap<String, String> params = new HashMap<String, String>();
		// Every request sends the page number with a page size of 6 and type 2.
		params.put("pn", pageNo);
		params.put("ps", "6");
		params.put("type", "2");
		// loading is set true before the request starts.
		loading = true;
		this.loadTask = new NodeListRequest(this,loadHandler,url,params);
		this.loadTask.start();
	}
}
