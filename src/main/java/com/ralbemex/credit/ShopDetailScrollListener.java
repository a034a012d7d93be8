/*
 * Forwards each scroll position of the shop detail scroll view to the activity's updateTopBar.
 */
package com.ralbemex.credit;

import com.ralbemex.ui.NewScrollView;

class ShopDetailScrollListener implements NewScrollView.ScrollListener {

	final ShopDetailActivity activity;
	
	ShopDetailScrollListener(ShopDetailActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onScrolled(int scrollY) {
		activity.updateTopBar(scrollY);
	}
}
