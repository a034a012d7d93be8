/*
 * Drives paging for YouhuiActivity. onScroll records where the visible rows end and the total row
 * count, and onScrollStateChanged reads both values to request the next page when scrolling stops
 * at the end.
 */
package com.ralbemex.credit;

import android.view.View;
import android.widget.AbsListView;

class YouhuiScrollListener implements AbsListView.OnScrollListener {

	final YouhuiActivity activity;

	YouhuiScrollListener(YouhuiActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// visibleEnd equal to itemCount means the last visible row is the last adapter row, e.g.
		// 5 + 10 == 15.
		if (activity.itemCount == activity.visibleEnd
				&& scrollState == SCROLL_STATE_IDLE
				&& !activity.loading
				&& (activity.pageInfo == null || activity.pageInfo
						.getPageNumber() < activity.pageInfo.getTotalPages())) {// 加载到全部条目，空闲且有更多数据时，执行加载
			// The footer shows here, and YouhuiMessageHandler hides it only once the last page has
			// arrived.
			YouhuiActivity.requestData(activity, true);
			activity.footerView.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		activity.visibleEnd = firstVisibleItem + visibleItemCount;
		activity.itemCount = totalItemCount;
	}

}
