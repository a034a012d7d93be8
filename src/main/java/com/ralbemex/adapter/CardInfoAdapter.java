/*
 * Renders ProductInfo entries as CardInfoView rows showing a bank logo looked up by product name,
 * the product type and an offer count. It attaches a CardClickListener to each row while clickable
 * is set.
 */
package com.ralbemex.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralbemex.data.BankCatalog;
import com.ralbemex.data.ProductInfo;
import com.ralbemex.ui.CardInfoView;
import com.huishuakapa19.credit.R;

import java.util.List;

public class CardInfoAdapter<T> extends  BaseListAdapter {
	
	public CardInfoAdapter(Context context, List list){
		 super(context, list);
	}
	
	/**
	 * These view fields are reassigned on every bind, so they only refer to the row bound most
	 * recently.
	 */
	private ImageView logoView;
	private TextView nameView;
	private TextView personCountView;
	private TextView bankCountView;
	private boolean clickable = true;
	
	@Override	
	public View getItemView(int position, View convertView, ViewGroup parent) {
		ProductInfo info=(ProductInfo) items.get(position);
		
		if(convertView==null){
			convertView=new CardInfoView(context);
		}
		
		logoView=ViewHolderUtil.findView(convertView, R.id.back_logo);
		personCountView=ViewHolderUtil.findView(convertView, R.id.person_num);	
		nameView=ViewHolderUtil.findView(convertView, R.id.bank_info_name);	
		bankCountView=ViewHolderUtil.findView(convertView, R.id.bank_info_num);
		logoView.setImageResource(BankCatalog.getLogoById(info.getName()));
		// The rate is shown as a count followed by the offer suffix; for example, a rate of 5
		// gives "5条优惠".
		bankCountView.setText(info.getRate()+"条优惠");
		nameView.setText(info.getType());
		
		personCountView.setText("");
		if (clickable) {
			convertView.setOnClickListener(new CardClickListener(this, info));
		}
		return convertView;
	}
}
