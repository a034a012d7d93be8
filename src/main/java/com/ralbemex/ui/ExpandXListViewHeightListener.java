/*
 * After the first layout pass, copies the header content's height into refreshHeight. It then
 * unregisters itself, so later layouts leave the value unchanged.
 */
package com.ralbemex.ui;

import android.view.ViewTreeObserver;

class ExpandXListViewHeightListener implements ViewTreeObserver.OnGlobalLayoutListener {
	final ExpandXListView listView;

	ExpandXListViewHeightListener(ExpandXListView listView) {
		this.listView = listView;
	}

	public void onGlobalLayout() {
		listView.refreshHeight = listView.headerContent.getHeight();
		listView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
	}
}
