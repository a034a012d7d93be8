/*
 * Click handler that opens the bank server detail screen for one entry. It passes the entry's
 * versions as "data" and its result code as "title", starting the screen from the adapter's
 * context with NEW_TASK set.
 */
package com.ralbemex.adapter;

import android.content.Intent;
import android.view.View;

import com.ralbemex.credit.BankServerDetailActivity;
import com.ralbemex.data.AppVersionResponse;

class CardClickListener2 implements View.OnClickListener{
	final CardAdapter adapter;
	final AppVersionResponse card;
	CardClickListener2(CardAdapter adapter, AppVersionResponse card) {
		this.adapter = adapter;
		this.card = card;
	}
	
	@Override
	public void onClick(View view) {
		Intent intent = new Intent();
		intent.setClass(adapter.context, BankServerDetailActivity.class);
		intent.putExtra("data", card.getVersions());
		intent.putExtra("title", card.getResultCode());
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		adapter.context.startActivity(intent);
	}
	

}
