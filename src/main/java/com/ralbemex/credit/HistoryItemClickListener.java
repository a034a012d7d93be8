/*
 * Puts the clicked history keyword into the search input, places the cursor after its last
 * character, and runs the search at once.
 */
package com.ralbemex.credit;

import android.view.View;

class HistoryItemClickListener implements android.view.View.OnClickListener {

	final SearchActivity.HistoryAdapter adapter;
	final int position;
	
	HistoryItemClickListener(SearchActivity.HistoryAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}
	
	@Override
	public void onClick(View v) {
		adapter.activity.searchInput.setText(adapter.keywords.get(position));
		adapter.activity.searchInput.setSelection(
				adapter.keywords.get(position).length());
		adapter.activity.doSearch();
	}
}
