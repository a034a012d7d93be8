package com.ralbemex.adapter;

import android.content.Intent;
import android.view.View;

import com.ralbemex.credit.ShopDetailActivity;
import com.ralbemex.data.LoanProduct;

/**
 * Opens the detail screen for the clicked product from the adapter's context.
 */
class ItemClickListener implements View.OnClickListener {

    final FavourateAdapter adapter;
    final LoanProduct shop;

    ItemClickListener(FavourateAdapter adapter1, LoanProduct loanProduct) {
        adapter = adapter1;
        shop = loanProduct;
    }

    public void onClick(View view) {
        Intent intent = new Intent();
        intent.setFlags(0x10000000);
        intent.setClass(adapter.context, ShopDetailActivity.class);
        intent.putExtra("SHOP_ID", shop.getStoreId());
        intent.putExtra("SHOP_NAME", shop.getStoreName());
        // Joins the two values with a comma, so values a and b are sent as "a,b". A null value
        // becomes the text "null".
        intent.putExtra("GPS_VALUE", (new StringBuilder(String.valueOf(shop.getLatitude()))).append(",").append(shop.getLongitude()).toString());
        adapter.context.startActivity(intent);
    }
}
