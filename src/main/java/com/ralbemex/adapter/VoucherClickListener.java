/*
 * Click handler that opens the shop detail screen for one voucher, passing its hotline as SHOP_ID
 * and its email as SHOP_NAME. It starts the screen from the adapter's context with NEW_TASK set.
 */
package com.ralbemex.adapter;

import android.content.Intent;
import android.view.View;

import com.ralbemex.credit.ShopDetailActivity;
import com.ralbemex.data.BankContact;

class VoucherClickListener implements View.OnClickListener{
	final VoucherAdapter adapter;
	final BankContact voucher;
	VoucherClickListener(VoucherAdapter adapter, BankContact voucher) {
		this.adapter = adapter;
		this.voucher = voucher;
	}
	
	@Override
	public void onClick(View view) {
		Intent intent = new Intent();
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setClass(adapter.context, ShopDetailActivity.class);
		intent.putExtra("SHOP_ID", voucher.getHotline());
		intent.putExtra("SHOP_NAME", voucher.getEmail());
		adapter.context.startActivity(intent);
	}
	

}
