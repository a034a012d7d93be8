/*
 * Puts the clicked suggestion into the search input with the cursor at its end and starts the
 * search, the same steps the history click runs.
 */
package com.ralbemex.credit;

import android.view.View;

class SuggestionItemClickListener implements android.view.View.OnClickListener {

	final SearchActivity.KeywordAdapter adapter;
	final int position;
	
	SuggestionItemClickListener(SearchActivity.KeywordAdapter adapter, int position) {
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
