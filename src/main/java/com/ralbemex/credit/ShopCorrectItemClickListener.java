package com.ralbemex.credit;

import android.view.View;
import android.widget.AdapterView;

import com.ralbemex.data.UserProfile;

/**
 * The tapped bank entry fills three fields, then the picker dialog closes.
 */
class ShopCorrectItemClickListener implements android.widget.AdapterView.OnItemClickListener {

	final ShopCorrectActivity activity;
	
	ShopCorrectItemClickListener(ShopCorrectActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The position indexes bankList, so the list shown in the dialog must be in the same
		// order.
		UserProfile user = activity.bankList.get(position);
		activity.bankView.setText(user.getName());
		activity.contentInput.setText(user.getEmail());
		activity.timeInput.setText(user.getNote());
		activity.bankDialog.dismiss();
	}

}
