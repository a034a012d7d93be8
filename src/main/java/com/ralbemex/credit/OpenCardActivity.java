/*
 * Shows a pull-to-refresh list of card products. onCreate binds the list and starts a refresh, and
 * onRefresh runs loadBankList. loadBankList starts a BankListTask against the configured URL, and
 * that task reports back through the shared handler.
 */
package com.ralbemex.credit;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import com.ralbemex.adapter.CardInfoAdapter;
import com.ralbemex.data.ProductInfo;
import com.ralbemex.network.BankListTask;
import com.ralbemex.ui.XListView;
import com.ralbemex.util.AppConfig;
import com.huishuakapa19.credit.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 我要办卡
 *
 */
public class OpenCardActivity extends BaseActivity implements View.OnClickListener,
		XListView.XListViewListener {

	XListView listView;
	CardInfoAdapter<ProductInfo> adapter;
	
	/**
	 * Preference key for the last refresh time shown by the list; it is read here with an empty
	 * default.
	 */
	final String refreshTimeKey = "voucher_detail_update";
	private SharedPreferences prefs;
	
	List<ProductInfo> bankList = new ArrayList<ProductInfo>();
	
	private Handler handler = new OpenCardHandler(this);
	private BankListTask bankListTask;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_open_card);
		View btn = findViewById(R.id.header_back);
		TextView title = (TextView) findViewById(R.id.header_title);
		title.setText("我要办卡");
		btn.setOnClickListener(this);
		
		setupListView();
	}
	
	private void setupListView() {
		listView = (XListView) findViewById(R.id.open_card_list_view);
		// The adapter is built over bankList, the list this activity keeps for product results.
		adapter = new CardInfoAdapter<ProductInfo>(getApplicationContext(), bankList);
		listView.setAdapter(adapter);
		listView.setXListViewListener(this);
		
		prefs = getPreferences(Activity.MODE_PRIVATE);
		listView.setRefreshTime(prefs.getString(refreshTimeKey, ""));
		// Called after the adapter and listener are both set, so a refresh begun here finds them
		// in place.
		listView.startRefresh();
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
		loadBankList();
	}

	private void loadBankList() {
		String url = AppConfig.getInstance(getApplication()).getHandleCreditUrl();
		// Each refresh builds a new task and replaces the reference to any earlier one; it gets
		// the application context rather than the activity.
		bankListTask = new BankListTask(getApplication(), handler, url);
		bankListTask.start();
	}
	
	
}
