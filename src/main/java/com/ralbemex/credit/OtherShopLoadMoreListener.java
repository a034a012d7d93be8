/*
 * Load-more listener that fetches the next shop page only while the page info says more pages
 * remain.
 */
package com.ralbemex.credit;

import com.ralbemex.ui.LoadMoreListView;

class OtherShopLoadMoreListener implements LoadMoreListView.LoadMoreListener {

    final OtherShopActivity activity;

    OtherShopLoadMoreListener(OtherShopActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoadMore() {
        // With page 2 of 3 it loads; on page 3 of 3, or before any page info arrives, nothing
        // happens and no spinner shows.
        if (activity.pageInfo != null
                && (activity.pageInfo.getPageNumber() < activity.pageInfo.getTotalPages())) {
            activity.loadShops(true);
            activity.listView.showLoading();
        }
    }
}
