/*
 * When run, calls the list's refresh callback, or does nothing if none is registered.
 */
package com.ralbemex.ui;

class XListViewAutoRefreshRunnable implements Runnable {
    final XListView listView;

    XListViewAutoRefreshRunnable(XListView listView) {
        this.listView = listView;
    }

    public void run() {
        if (listView.listViewListener != null)
            listView.listViewListener.onRefresh();
    }
}
