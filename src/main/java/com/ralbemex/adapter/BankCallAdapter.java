/*
 * Binds a list of VersionItem entries into bankcall_item rows, each with a title, a second line
 * and an icon chosen by the item's level. Callers fill the list through setItems, and each bound
 * row gets a ServiceItemClickListener built from this adapter and the row position.
 */
package com.ralbemex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralbemex.data.AppVersionResponse.VersionItem;
import com.huishuakapa19.credit.R;

import java.util.ArrayList;

public class BankCallAdapter extends BaseAdapter {

	Context context;
	/**
	 * The adapter owns this list. setItems replaces its contents rather than the reference, so the
	 * caller's list can change later without affecting the rows.
	 */
	ArrayList<VersionItem> items;
	
	public BankCallAdapter(Context context) {
		this.context = context;
		this.items = new ArrayList<VersionItem>();
	}
	
	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.bankcall_item, parent, false);
		}
		
		TextView name = ViewHolderUtil.findView(convertView, R.id.bankcall_item_name);
		TextView number = ViewHolderUtil.findView(convertView, R.id.bankcall_item_num);
		ImageView serverType = ViewHolderUtil.findView(convertView, R.id.server_type);
		
		name.setText(items.get(position).getTitle());

		// Level 0 shows the call icon with getUrl as the second line. Any other level shows the
		// message icon with getDate.
		if (items.get(position).getLevel() == 0) {
			serverType.setImageResource(R.drawable.detail_call);
			number.setText(items.get(position).getUrl());
		} else {
			serverType.setImageResource(R.drawable.detail_msg);
			number.setText(items.get(position).getDate());
		}
		
		convertView.setOnClickListener(new ServiceItemClickListener(this, position));
		
		return convertView;
	}

	/**
	 * This does not call notifyDataSetChanged, so the caller must do that for the list to redraw.
	 */
	public void setItems(ArrayList<VersionItem> items) {
		this.items.clear();
		this.items.addAll(items);		
	}
}
