package com.ralbemex.ui;

/**
 * Runs refreshPinnedGroup() on a later pass, for example after layout.
 */
class ExpandXListViewUpdateRunnable implements Runnable {
	final ExpandXListView listView;

	ExpandXListViewUpdateRunnable(ExpandXListView listView) {
		this.listView = listView;
	}

	public void run() {
		listView.refreshPinnedGroup();
	}
}
