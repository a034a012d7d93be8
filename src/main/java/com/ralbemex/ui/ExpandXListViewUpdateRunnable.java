package com.ralbemex.ui;

/**
 * Runs refreshPinnedGroup() on a later pass, for example after layout.
 */
class ExpandXListViewUpdateRunnable implements Runnable {
	final ExpandXListView listView;

	ExpandXListViewUpdateRunnable(ExpandXListView expandxlistview) {
		listView = expandxlistview;
	}

	public void run() {
		listView.refreshPinnedGroup();
	}
}
