package com.ralbemex.ui;

import android.database.DataSetObserver;

/**
 * Refreshes the pinned group on adapter changes, but only when pinning is on.
 */
class ExpandXListViewDataObserver extends DataSetObserver {
	final ExpandXListView listView;

	ExpandXListViewDataObserver(ExpandXListView listView) {
		this.listView = listView;
	}

	public void onChanged() {
		if (listView.pinnedGroupEnabled)
			listView.refreshPinnedGroup();
	}

	public void onInvalidated() {
		if (listView.pinnedGroupEnabled)
			listView.refreshPinnedGroup();
	}
}
