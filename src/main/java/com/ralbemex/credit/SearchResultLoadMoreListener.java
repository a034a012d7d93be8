package com.ralbemex.credit;

import com.ralbemex.ui.LoadMoreListView;

/**
 * Loads the next page only while pages remain.
 */
class SearchResultLoadMoreListener implements LoadMoreListView.LoadMoreListener {

	final SearchResultActivity activity;
	
	SearchResultLoadMoreListener(SearchResultActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onLoadMore() {
		// The current page is counted from 0: with totalPages 3, pages 0 and 1 can load more, and
		// page 2 is the last.
		if (activity.currentPage < activity.totalPages - 1) {
			activity.startSearch();
		}
	}
}
