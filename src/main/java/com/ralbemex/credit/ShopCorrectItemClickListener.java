/*
 * Fills the correction form from the bank picked in the bank dialog: its name, email and note go
 * into three fields, then the dialog closes.
 */
package com.ralbemex.credit;

import android.view.View;
import android.widget.AdapterView;

import com.ralbemex.data.UserProfile;

class ShopCorrectItemClickListener implements android.widget.AdapterView.OnItemClickListener {

	final ShopCorrectActivity activity;
	
	ShopCorrectItemClickListener(ShopCorrectActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// position indexes bankList directly, so the dialog must list bankList in the same order.
		UserProfile bank = activity.bankList.get(position);
		activity.bankView.setText(bank.getName());
		activity.contentInput.setText(bank.getEmail());
		activity.timeInput.setText(bank.getNote());
		activity.bankDialog.dismiss();
	}

}
