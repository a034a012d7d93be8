/*
 * List adapter that renders each version-response entry as a CardInfoView with a bank logo and a
 * title, and opens a detail screen on click. The logo is looked up in BankCatalog by the entry's
 * result message, and the title is its result code. New views hide three sections once; recycled
 * views keep that state and only get a new logo, title and listener.
 */
package com.ralbemex.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.ralbemex.data.AppVersionResponse;
import com.ralbemex.data.BankCatalog;
import com.ralbemex.ui.CardInfoView;

import java.util.List;

public class CardAdapter extends BaseListAdapter<AppVersionResponse> {

	public CardAdapter(Context context, List<AppVersionResponse> items) {
		super(context, items);
	}
	
	@Override
	public View getItemView(int position, View view, ViewGroup parent) {
		AppVersionResponse card = items.get(position);
		if(view == null){
			view = new CardInfoView(context);
			((CardInfoView) view).getmInfoTop().setVisibility(View.GONE);
			((CardInfoView) view).getmInfoBottom().setVisibility(View.GONE);
			((CardInfoView) view).getmBankBottom().setVisibility(View.GONE);
		}
		((CardInfoView) view).getmBankLogoView().setImageResource(BankCatalog.getBank(card.getResultMessage()).getLogoResId());
		((CardInfoView) view).getmBankTop().setText(card.getResultCode());
		view.setOnClickListener(new CardClickListener2(this,card));
		return view;
	}

}
