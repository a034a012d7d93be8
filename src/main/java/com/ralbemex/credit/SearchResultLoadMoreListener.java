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
		// The current page is the 1-based page last loaded: with totalPages 3, pages 1 and 2 can load
		// more, and page 3 is the last.
		if (activity.currentPage < activity.totalPages) {
			activity.startSearch();
		}
	}
}
