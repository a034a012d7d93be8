/*
 * Requests the next topic page when the list asks for more, unless paging is still unknown or the
 * last page is loaded.
 */
package com.ralbemex.credit;

import com.ralbemex.ui.LoadMoreListView;

class TopicDetailLoadMoreListener implements LoadMoreListView.LoadMoreListener {

	final TopicDetailActivity activity;
	
	TopicDetailLoadMoreListener(TopicDetailActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onLoadMore() {
		if (activity.pageInfo != null) {
			// Page 3 of 3 stops here; page 2 of 3 loads and shows the footer.
			if (activity.pageInfo.getPageNumber() >= activity.pageInfo.getTotalPages()) {
				return;
			}

			activity.loadData(true);
			activity.listView.showLoading();
		}

	}
}
