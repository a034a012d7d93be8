/*
 * Opens the shop detail screen for one row's shop and passes its id and name as extras.
 */
package com.ralbemex.adapter;

import android.content.Intent;
import android.view.View;

import com.ralbemex.credit.ShopDetailActivity;
import com.ralbemex.data.LoanProduct;

class ItemClickListener implements View.OnClickListener {

    final FavourateAdapter adapter;
    final LoanProduct shop;

    ItemClickListener(FavourateAdapter adapter, LoanProduct shop) {
        this.adapter = adapter;
        this.shop = shop;
    }

    public void onClick(View view) {
        Intent intent = new Intent();
        // NEW_TASK lets startActivity run from the adapter's context even when that context is not
        // an Activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setClass(adapter.context, ShopDetailActivity.class);
        intent.putExtra("SHOP_ID", shop.getStoreId());
        intent.putExtra("SHOP_NAME", shop.getStoreName());
        // Joins the two values with a comma, so values a and b are sent as "a,b".
        intent.putExtra("GPS_VALUE", shop.getLatitude() + "," + shop.getLongitude());
        adapter.context.startActivity(intent);
    }
}
