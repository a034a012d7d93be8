package com.ralbemex.credit;

import android.widget.AbsListView;

/**
 * Sets the fragment's atLastRow flag while the list is scrolled to its last row and asks for more
 * data once scrolling stops there.
 */
class GonglueScrollListener implements AbsListView.OnScrollListener {

    final GonglueFragment fragment;

    GonglueScrollListener(GonglueFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Scroll state 0 is the idle state, so loading only starts after the user has stopped at
        // the bottom.
        if (fragment.atLastRow && scrollState == SCROLL_STATE_IDLE) {
            fragment.loadMoreIfNeeded();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {
        // The flag is recomputed on every scroll callback, so leaving the bottom clears it again.
        if (view.getLastVisiblePosition() == totalItemCount - 1) {
            fragment.atLastRow = true;
        } else {
            fragment.atLastRow = false;
        }
    }
}
