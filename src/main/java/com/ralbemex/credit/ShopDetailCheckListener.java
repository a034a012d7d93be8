/*
 * Records a checkbox toggle on the discount at the given position of the shared list and redraws
 * the bank adapter.
 */
package com.ralbemex.credit;

import com.ralbemex.adapter.BankListAdapter;
import com.ralbemex.data.UserProfile;

import java.util.ArrayList;

class ShopDetailCheckListener implements BankListAdapter.FavorableToggleListener {

	final ShopDetailActivity activity;
	final ArrayList list;
	
	ShopDetailCheckListener(ShopDetailActivity activity, ArrayList list) {
		this.activity = activity;
		this.list = list;
	}
	
	@Override
	public void onToggle(int position, boolean checked) {
		// The list is raw, so each element must be a UserProfile or this cast throws.
		UserProfile discount = (UserProfile) list.get(position);
		discount.setChecked(checked);
		activity.bankAdapter.notifyDataSetChanged();
	}
}
