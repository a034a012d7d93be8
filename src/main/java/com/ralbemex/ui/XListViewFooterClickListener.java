package com.ralbemex.ui;

import android.view.View;

/**
 * Tapping the list footer starts loading more.
 */
class XListViewFooterClickListener implements android.view.View.OnClickListener {
    final XListView listView;

    XListViewFooterClickListener(XListView xlistview) {
        listView = xlistview;
    }

    public void onClick(View view) {
        listView.startLoadMore();
    }
}
