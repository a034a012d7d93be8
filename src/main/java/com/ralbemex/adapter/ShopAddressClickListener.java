/*
 * Opens LBSMapActivity for one shop, sending its icon URL as SHOP_NAME and GPS_VALUE joined from
 * title and code with a comma, e.g. "a" and "b" give "a,b"; NEW_TASK lets a non-Activity context
 * start it.
 */
package com.ralbemex.adapter;

import android.content.Intent;
import android.view.View;

import com.ralbemex.credit.LBSMapActivity;
import com.ralbemex.data.Category;

class ShopAddressClickListener implements View.OnClickListener {

	final OtherShopAdapter adapter;
	final Category shop;

	ShopAddressClickListener(OtherShopAdapter adapter, Category shop) {
		this.adapter = adapter;
		this.shop = shop;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		intent.setClass(adapter.context, LBSMapActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra("SHOP_NAME", shop.getIconUrl());
		intent.putExtra("GPS_VALUE",
				shop.getTitle() + "," + shop.getCode());
		adapter.context.startActivity(intent);
	}

}
