/*
 * Base for list adapters that hold a list and a LayoutInflater built once from the context.
 * Subclasses supply row views through getItemView, which getView forwards to unchanged.
 */
package com.ralbemex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

public abstract class BaseListAdapter<T> extends BaseAdapter {
	
	public List<T> items;
	
	public Context context;
	
	public LayoutInflater inflater;
	
	public BaseListAdapter(Context context,List<T> items){
		this.items=items;
		this.context=context;	
		inflater=LayoutInflater.from(context);
	}
	
	@Override
	public int getCount() {
		// A null list counts as empty, so no rows are requested. getItem and getItemId then fall
		// back to 0.
		return items == null ? 0 : items.size();
	}

	@Override
	public Object getItem(int position) {
		return items == null ? 0 : items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return items == null ? 0 : position;
	}
	
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return getItemView(position, convertView, parent);
	}

	public abstract View getItemView(int position, View convertView,
			ViewGroup parent);

}
