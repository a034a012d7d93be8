/*
 * Routes a click on any entry of a row's nested bank list to the adapter's showDetail for that
 * row's product; the clicked entry's position is ignored.
 */
package com.ralbemex.adapter;

import android.view.View;
import android.widget.AdapterView;

import com.ralbemex.data.LoanProduct;

class PoiItemClickListener implements AdapterView.OnItemClickListener {

	final PoiListAdapter adapter;
	final LoanProduct poi;

	PoiItemClickListener(PoiListAdapter adapter, LoanProduct poi) {
		this.adapter = adapter;
		this.poi = poi;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		adapter.showDetail(poi);
	}

}
