/*
 * Hosts the mailbox import form, EmailImportFragment, under a titled header whose back button
 * finishes the screen. It registers a receiver in onCreate that finishes it on the
 * "ADDCREDITCARD_SHOULDFINISH" broadcast and unregisters it in onDestroy.
 */
package com.ralbemex.credit;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;

import com.huishuakapa19.credit.R;

public class EmailImportActivity extends BaseActivity implements View.OnClickListener{

    private FinishReceiver finishReceiver = new FinishReceiver();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_email_import);
        // Must follow setContentView: it looks up the header views and the R.id.email_fragment
        // container in that layout.
        setupViews();

        IntentFilter iFilter = new IntentFilter("ADDCREDITCARD_SHOULDFINISH");
        registerReceiver(finishReceiver, iFilter);
    }

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (finishReceiver != null) {
			unregisterReceiver(finishReceiver);
		}
	}

	public void setupViews() {
		findViewById(R.id.header_back).setOnClickListener(this);
		((TextView)findViewById(R.id.header_title)).setText("邮箱导入");
		EmailImportFragment emailImportFragment = new EmailImportFragment();
		FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
		// replace removes any fragment already in the container before adding this one, so the
		// container holds a single form.
		fragmentTransaction.replace(R.id.email_fragment, emailImportFragment);
		fragmentTransaction.commit();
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
	private class FinishReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent != null && intent.getAction().equals("ADDCREDITCARD_SHOULDFINISH")) {
				finish();
			}
		}

	}
}
