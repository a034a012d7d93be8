/*
 * Shows the online-banking import screen under a titled header whose back button finishes it. From
 * onCreate to onDestroy an inner receiver listens for the "ADDCREDITCARD_SHOULDFINISH" broadcast
 * and finishes the activity, so another screen can close it by sending that action.
 */
package com.ralbemex.credit;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.huishuakapa19.credit.R;

public class EbankImportActivity extends BaseActivity implements View.OnClickListener{

	private ImportFinishReceiver finishReceiver = new ImportFinishReceiver();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ebank_import);
		setupHeader();

		IntentFilter iFilter = new IntentFilter("ADDCREDITCARD_SHOULDFINISH");
		registerReceiver(finishReceiver, iFilter);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with the registration in onCreate; the receiver is created with the activity and
		// never reassigned, so it is registered by this point.
		if (finishReceiver != null) {
			unregisterReceiver(finishReceiver);
		}
	}
	
	public void setupHeader() {
		findViewById(R.id.header_back).setOnClickListener(this);
		((TextView)findViewById(R.id.header_title)).setText("网银导入");
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.header_back:
				finish();
				break;
			default:
				break;
		}
	}
	private class ImportFinishReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent != null && intent.getAction().equals("ADDCREDITCARD_SHOULDFINISH")) {
				finish();
			}
		}
		
	}
}
