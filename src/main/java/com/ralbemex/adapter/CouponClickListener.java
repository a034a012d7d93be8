/*
 * Click handler that opens the web screen for one coupon, with its subtitle as the page title and
 * its tag as the URL. It starts the screen from the adapter's context with NEW_TASK set.
 */
package com.ralbemex.adapter;

import android.content.Intent;
import android.view.View;

import com.ralbemex.credit.WebActivity;
import com.ralbemex.data.ActivityItem;

class CouponClickListener implements View.OnClickListener{
	final CouponAdapter adapter;
	final ActivityItem coupon;
	CouponClickListener(CouponAdapter adapter, ActivityItem coupon) {
		this.adapter = adapter;
		this.coupon = coupon;
	}
	
	@Override
	public void onClick(View view) {
		Intent intent = new Intent();
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setClass(adapter.context, WebActivity.class);
		intent.putExtra("WEBPAGE_TITLE", coupon.getSubtitle());
		intent.putExtra("WEBPAGE_URL", coupon.getTag());
		adapter.context.startActivity(intent);
	}
	
}
