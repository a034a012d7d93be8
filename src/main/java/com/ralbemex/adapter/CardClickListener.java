/*
 * Opens a card's web page in WebActivity when its row is tapped, using the card's type as the page
 * title and its remark as the URL. Rows with a null or empty remark do nothing.
 */
package com.ralbemex.adapter;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.ralbemex.credit.WebActivity;
import com.ralbemex.data.ProductInfo;

class CardClickListener implements View.OnClickListener {
	final CardInfoAdapter adapter;
	final ProductInfo card;

	CardClickListener(CardInfoAdapter adapter,
			ProductInfo card) {
		this.adapter = adapter;
		this.card = card;
	}

	@Override
	public void onClick(View v) {
		if (card.getRemark() != null && !TextUtils.isEmpty(card.getRemark())) {
			Intent intent = new Intent();
			intent.putExtra("WEBPAGE_TITLE", card.getType());
			intent.putExtra("WEBPAGE_URL", card.getRemark());
			intent.setClass(adapter.context, WebActivity.class);
			// Android requires this flag when an activity is started from a context that is not an
			// Activity, as adapter.context may be.
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			adapter.context.startActivity(intent);
		}
	}
}
