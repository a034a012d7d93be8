/*
 * Lists shops as rows with an address text and a call button, recycling rows and caching their
 * child views through ViewHolderUtil. Tapping the address opens a map through
 * ShopAddressClickListener, and tapping the call button hands the shop to ShopCallClickListener,
 * each bound to that row's Category.
 */
package com.ralbemex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ralbemex.data.Category;
import com.huishuakapa19.credit.R;

import java.util.ArrayList;

public class OtherShopAdapter extends BaseAdapter {
	private ArrayList<Category> items;
	Context context;

	public OtherShopAdapter(Context context) {
		this.context = context;
		items = new ArrayList<Category>();
	}

	@Override
	public int getCount() {
		return items.size();
	}

	/**
	 * Returns the position itself, not the Category.
	 */
	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View layout = convertView;
		if (layout == null) {
			LayoutInflater inflater = LayoutInflater.from(context);
			layout = inflater.inflate(R.layout.othershop_item, parent, false);
		}
		TextView tvAddress = ViewHolderUtil.findView(layout,
				R.id.other_shop_item_address);
		View tvCall = ViewHolderUtil.findView(layout,
				R.id.other_shop_item_call);
		tvAddress.setText(items.get(position).getDisplayName());
		final Category shop = items.get(position);
		// Listeners are recreated on every bind so a recycled row acts on the shop it now shows.
		tvAddress.setOnClickListener(new ShopAddressClickListener(this, shop));
		tvCall.setOnClickListener(new ShopCallClickListener(this, shop));
		return layout;
	}

	/**
	 * Copies the given items; neither this nor addData calls notifyDataSetChanged, so the caller
	 * must.
	 */
	public void setData(ArrayList<Category> items) {
		this.items.clear();
		this.items.addAll(items);
	}

	public void addData(ArrayList<Category> items) {
		this.items.addAll(items);
	}
}
