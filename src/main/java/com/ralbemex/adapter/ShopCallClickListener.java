/*
 * Calls the number kept in the shop's description: a null or empty value shows a short toast and
 * stops; otherwise every dash is removed first, so "12-34-56" reaches AppUtils.callPhone as
 * "123456".
 */
package com.ralbemex.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.ralbemex.data.Category;
import com.ralbemex.util.AppUtils;

class ShopCallClickListener implements View.OnClickListener {

	final OtherShopAdapter adapter;
	final Category shop;

	ShopCallClickListener(OtherShopAdapter adapter, Category shop) {
		this.adapter = adapter;
		this.shop = shop;
	}

	@Override
	public void onClick(View v) {
		String phone = shop.getDescription();
		if (TextUtils.isEmpty(phone)) {
			Toast.makeText(adapter.context, "该商户暂无电话", Toast.LENGTH_SHORT)
					.show();
			return;
		}
		phone = phone.replaceAll("-", "");
		AppUtils.callPhone(adapter.context, phone);
	}

}
