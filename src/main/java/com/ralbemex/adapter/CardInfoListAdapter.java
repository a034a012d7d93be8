/*
 * Renders each product as a CardInfoView showing its type, a fixed progress caption and the bank
 * logo looked up by the product's name. Items are cast to ProductInfo, so the list must hold
 * ProductInfo objects whatever T is declared as, or binding throws ClassCastException.
 */
package com.ralbemex.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.ralbemex.data.BankCatalog;
import com.ralbemex.data.ProductInfo;
import com.ralbemex.ui.CardInfoView;

import java.util.List;

public class CardInfoListAdapter<T> extends BaseListAdapter<T> {

	public CardInfoListAdapter(Context context, List<T> items) {
		super(context, items);
	}
	
	@Override
	public View getItemView(int position, View convertView, ViewGroup parent) {
		
		ProductInfo info = (ProductInfo) items.get(position);
		View view = convertView;
		// The top and bottom info lines are hidden only when a view is first created; recycled
		// views keep that state.
		if (view == null) {
			view = new CardInfoView(context);
			((CardInfoView) view).getmInfoBottom().setVisibility(View.GONE);
			((CardInfoView) view).getmInfoTop().setVisibility(View.GONE);
		}
		
		((CardInfoView) view).getmBankTop().setText(info.getType());
		((CardInfoView) view).getmBankBottom().setText("查看办卡进度");
		
		((CardInfoView) view).getmBankLogoView().setImageResource(BankCatalog.getLogoById(info.getName()));
		// A tap opens the product's remark as a web page, handled by CardLinkClickListener.
		view.setOnClickListener(new CardLinkClickListener(this, info));
		return view;
	}
}
