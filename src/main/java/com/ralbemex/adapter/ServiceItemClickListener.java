/*
 * Acts on a BankCallAdapter row read by position at click time: level 0 passes the item's URL to
 * AppUtils.callPhone, and any other level passes the URL and content to AppUtils.sendSms.
 */
package com.ralbemex.adapter;

import android.view.View;

import com.ralbemex.util.AppUtils;

class ServiceItemClickListener implements View.OnClickListener {

	final BankCallAdapter adapter;
	final int position;

	ServiceItemClickListener(BankCallAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		if(adapter.items.get(position).getLevel() == 0){
			AppUtils.callPhone(adapter.context, adapter.items.get(position).getUrl());
		}else{
			AppUtils.sendSms(adapter.context, adapter.items.get(position).getUrl(), adapter.items.get(position).getContent());
		}
	}

}
