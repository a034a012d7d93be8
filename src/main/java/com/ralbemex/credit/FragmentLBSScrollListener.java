package com.ralbemex.credit;

import android.view.View;
import android.widget.AbsListView;

class FragmentLBSScrollListener implements AbsListView.OnScrollListener {
    final FragmentLBSList list;

    FragmentLBSScrollListener(FragmentLBSList list) {
        this.list = list;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (list.adapter.isEmpty())
            return;
        // itemCount holds the total item count and visibleEnd holds the last visible position
        // plus one; when they are equal the list has reached its end.
        if (list.itemCount == list.visibleEnd && scrollState == SCROLL_STATE_IDLE)// 最后一行数据显示的时候
        {
            if (list.loading) {
                return;
            }
            // Loads more only while fewer pages have been fetched than exist in total.
            if (list.pageCount < list.totalCount) {
                list.search();
                list.loadMoreFooter.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {
        list.visibleEnd = firstVisibleItem + visibleItemCount;
        list.itemCount = totalItemCount;
    }
}
