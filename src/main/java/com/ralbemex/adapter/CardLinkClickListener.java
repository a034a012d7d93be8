/*
 * Opens a product's remark in WebActivity as a URL, titled with the product's type, when a
 * card-info row is tapped.
 */
package com.ralbemex.adapter;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.ralbemex.credit.WebActivity;
import com.ralbemex.data.ProductInfo;

class CardLinkClickListener implements View.OnClickListener {
    final CardInfoListAdapter owner;
    final ProductInfo info;

    CardLinkClickListener(final CardInfoListAdapter cardInfoListAdapter, final ProductInfo info) {
        this.owner = cardInfoListAdapter;
        this.info = info;
    }

    public void onClick(final View view) {
        // A null or empty remark makes the tap do nothing.
        if (this.info.getRemark() != null && !TextUtils.isEmpty(this.info.getRemark())) {
            final Intent intent = new Intent();
            intent.putExtra("WEBPAGE_TITLE", this.info.getType());
            intent.putExtra("WEBPAGE_URL", this.info.getRemark());
            intent.setClass(owner.context, WebActivity.class);
            // NEW_TASK lets startActivity work when the adapter's context is not an Activity.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            owner.context.startActivity(intent);
        }
    }
}
