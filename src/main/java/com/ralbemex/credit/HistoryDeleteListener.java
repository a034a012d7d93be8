/*
 * Deletes one history keyword on click, through the activity's removeKeyword and from the adapter
 * list, then hides the history layout once the list is empty.
 */
package com.ralbemex.credit;

import android.view.View;

class HistoryDeleteListener implements android.view.View.OnClickListener {
	
	final SearchActivity.HistoryAdapter adapter;
	final int position;
	
	HistoryDeleteListener(SearchActivity.HistoryAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		// The keyword is read before the list removal, since afterwards position would point at
		// the next item.
		adapter.activity.removeKeyword(adapter.keywords.get(position));
		adapter.keywords.remove(position);
		adapter.notifyDataSetChanged();
		if (adapter.keywords.size() < 1) {
			adapter.activity.historyLayout.setVisibility(View.GONE);
		}
	}
}
