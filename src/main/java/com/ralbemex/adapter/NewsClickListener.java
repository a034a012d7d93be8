/*
 * Handles a tap on a news row: it marks the article read the first time and opens its page in
 * WebActivity with the row's title and URL.
 */
package com.ralbemex.adapter;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.ralbemex.credit.WebActivity;
import com.huishuakapa19.credit.R;

class NewsClickListener implements View.OnClickListener {
	final NewsListAdapter adapter;
	final Boolean readState;
	final String readKey;
	final TextView titleView;
	final String title;
	final String webUrl;

	NewsClickListener(NewsListAdapter adapter, Boolean readState,
			String readKey, TextView titleView, String title, String webUrl) {
		this.adapter = adapter;
		this.readState = readState;
		this.readKey = readKey;
		this.titleView = titleView;
		this.title = title;
		this.webUrl = webUrl;
	}

	@Override
	public void onClick(View v) {
		// readState is the value seen when the row was bound. A null or false state records the
		// read under category 1, the same category NewsListAdapter loads, and updates the
		// in-memory map so rebinding keeps the read color.
		if ((readState == null) || Boolean.FALSE.equals(readState)) {
			adapter.readStore.markRead(readKey, 1);
			titleView.setTextColor(adapter.context.getResources().getColor(R.color.read_color));
			adapter.readStates.put(readKey, true);
		}
		Intent intent = new Intent();
		intent.setClass(adapter.context, WebActivity.class);
		intent.putExtra("WEBPAGE_TITLE", title);
		intent.putExtra("WEBPAGE_URL", webUrl);
		adapter.context.startActivity(intent);
	}
}
