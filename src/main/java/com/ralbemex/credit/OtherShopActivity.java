/*
 * Lists the stores of one business, named by the BUSINESS_ID intent extra, in pages of 15.
 * onCreate loads page 1, and the load-more listener asks loadShops for further pages. Each
 * StoreListRequest posts its result to the handler. pageInfo holds the last page recorded, and
 * loadShops reads it to choose the next page number.
 */
package com.ralbemex.credit;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;

import com.ralbemex.adapter.OtherShopAdapter;
import com.ralbemex.data.PageInfo;
import com.ralbemex.network.StoreListRequest;
import com.ralbemex.ui.LoadMoreListView;
import com.ralbemex.util.AppConfig;
import com.huishuakapa19.credit.R;

/**
 * 其他门店
 *
 */
public class OtherShopActivity extends BaseActivity implements View.OnClickListener {

	// 加载更多列表
	LoadMoreListView listView;
	OtherShopAdapter adapter;
    PageInfo pageInfo;
    View emptyView;
    private String businessId;
    
    private Handler handler = new OtherShopHandler(this);
    private StoreListRequest shopTask;
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_othershop);
		businessId = getIntent().getStringExtra("BUSINESS_ID");
		listView = (LoadMoreListView) findViewById(R.id.other_shop_list);
		View btn = findViewById(R.id.other_shop_back);
		btn.setOnClickListener(this);
		emptyView = findViewById(R.id.othershop_nodata);
		
		adapter = new OtherShopAdapter(this);
		listView.setAdapter(adapter);
		listView.setLoadMoreListen(new OtherShopLoadMoreListener(this));
		
		loadShops(false);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.other_shop_back:
			this.finish();
			break;

		default:
			break;
		}

	}

	void loadShops(boolean loadMore) {
		// Only one request runs at a time; a call made while one is running is dropped, not
		// queued.
		if (null != shopTask && shopTask.isRunning()) {
			return;
		}
	    
		String url = AppConfig.getInstance(this).getStoreListUrl();
	    String pageNo = "1";
	    if(loadMore){
	    	// Loading more needs a page to follow, so nothing is requested before any page is
	    	// recorded. Example: pageInfo at page 2 gives pageNo "3".
	    	if (null == pageInfo) {
		    	return;
		    }
	    	int nextPageNo = pageInfo.getPageNumber() + 1;
	    	pageNo = nextPageNo + "";
	    }

		String cityCode = AppConfig.getInstance(this).getCityCode();
		// An empty or null city code falls back to "101".
		if(TextUtils.isEmpty(cityCode))cityCode = "101";
		// The last argument, "15", is the page size, sent as a string like the page number.
		shopTask = new StoreListRequest(this, handler, url, cityCode, businessId, pageNo, "15");
		shopTask.start();
	}
}
