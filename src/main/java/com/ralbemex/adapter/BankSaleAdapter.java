/*
 * List adapter showing one logo-and-text row per search condition, using the item's page index as
 * a drawable resource id for the logo. Callers replace the whole list with setItems and must then
 * ask the list to refresh, because setItems does not notify it.
 */
package com.ralbemex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.huishuakapa19.credit.R;
import com.ralbemex.data.SearchCondition;

import java.util.ArrayList;

public class BankSaleAdapter extends BaseAdapter {
	private Context context;
	private ArrayList<SearchCondition> items;
	/**
	 * These fields hold the child views of the row being bound.
	 */
	private ImageView logoView;
	private TextView contentView;
	public BankSaleAdapter(Context context) {
		super();
		this.context = context;
		items = new ArrayList<SearchCondition>();
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself rather than the SearchCondition, so callers of getItem
		// receive an Integer.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.bank_sale_item, parent, false);
		}
		logoView = ViewHolderUtil.findView(convertView, R.id.banksale_item_logo);
		contentView = ViewHolderUtil.findView(convertView, R.id.banksale_item_content);
		// A negative page index means there is no logo resource, so the default logo is shown. Any
		// value of zero or more is passed straight to setImageResource as a resource id.
		if(items.get(position).getPageIndex() < 0){
			logoView.setImageResource(R.drawable.poi_default_logo);
		}else{
			logoView.setImageResource(items.get(position).getPageIndex());
		}
		contentView.setText(items.get(position).getKeyword()); 
		contentView.setClickable(false); 
		contentView.setBackgroundResource(R.color.transparent); 
		return convertView;
	}

	public void setItems(ArrayList<SearchCondition> items) {
		// Copies the entries into the adapter's own list, so later changes to the caller's list do
		// not alter the rows.
		this.items.clear();
		this.items.addAll(items);
	}
}
