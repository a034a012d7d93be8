/*
 * After the first global layout, copies the header content's height into headerViewHeight. It then
 * removes itself, so it runs only once.
 */
package com.ralbemex.ui;

import android.view.ViewTreeObserver;

class XListViewHeightListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final XListView listView;

    XListViewHeightListener(XListView listView) {
        this.listView = listView;
    }

    public void onGlobalLayout() {
        listView.headerViewHeight = listView.headerViewContent.getHeight();
        listView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
    }
}
