/*
 * On tab selection it asks the activity to show the discounts from the list given at construction
 * for the chosen tab index.
 */
package com.ralbemex.credit;

import com.ralbemex.ui.CaiyiSwitchTitle;

import java.util.ArrayList;

class ShopDetailTabListener implements CaiyiSwitchTitle.OnTabSelectedListener {

	final ShopDetailActivity activity;
	final ArrayList list;
	
	ShopDetailTabListener(ShopDetailActivity activity, ArrayList list) {
		this.activity = activity;
		this.list = list;
	}

	@Override
	public void onTabSelected(int index) {
		activity.showDiscount(list, index);
	}

}
