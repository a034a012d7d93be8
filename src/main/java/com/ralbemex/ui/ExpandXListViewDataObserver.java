package com.ralbemex.ui;

import android.database.DataSetObserver;

/**
 * Refreshes the list on adapter changes, but only when autoUpdate is on.
 */
class ExpandXListViewDataObserver extends DataSetObserver {
	final ExpandXListView listView;

	ExpandXListViewDataObserver(ExpandXListView expandxlistview) {
		listView = expandxlistview;
	}

	public void onChanged() {
		if (listView.autoUpdate)
			listView.update();
	}

	public void onInvalidated() {
		if (listView.autoUpdate)
			listView.update();
	}
}
