/*
 * Opens the detail screen for one product when its row is clicked, by calling the adapter's
 * showDetail.
 */
package com.ralbemex.adapter;

import android.view.View;

import com.ralbemex.data.LoanProduct;

class PoiClickListener implements View.OnClickListener {

	final PoiListAdapter adapter;
	final LoanProduct poi;

	PoiClickListener(PoiListAdapter adapter, LoanProduct poi) {
		this.adapter = adapter;
		this.poi = poi;
	}

	@Override
	public void onClick(View view) {
		adapter.showDetail(poi);
	}

}
