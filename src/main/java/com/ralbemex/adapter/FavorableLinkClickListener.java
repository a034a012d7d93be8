/*
 * Opens WebActivity for a bank row, with the item's name as page title and its remark as the URL;
 * FLAG_ACTIVITY_NEW_TASK lets the adapter's context start it even when that context is not an
 * Activity.
 */
package com.ralbemex.adapter;

import android.content.Intent;
import android.view.View;

import com.ralbemex.credit.WebActivity;
import com.ralbemex.data.UserProfile;

class FavorableLinkClickListener implements View.OnClickListener {

	final BankListAdapter adapter;
	final UserProfile item;

	FavorableLinkClickListener(BankListAdapter adapter, UserProfile item) {
		this.adapter = adapter;
		this.item = item;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		intent.putExtra("WEBPAGE_TITLE", item.getName());
		intent.putExtra("WEBPAGE_URL", item.getRemark());
		intent.setClass(adapter.context, WebActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		adapter.context.startActivity(intent);
	}

}
