/*
 * Loads the next voucher page when the list stops scrolling near its end. onScroll stores the
 * visible end and the total count on the fragment, and onScrollStateChanged reads them.
 */
package com.ralbemex.credit;

import android.view.View;
import android.widget.AbsListView;

class FragmentVoucherScrollListener implements AbsListView.OnScrollListener {
    final FragmentVoucher voucher;

    FragmentVoucherScrollListener(FragmentVoucher voucher) {
        this.voucher = voucher;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int state) {
        // Lists with fewer than 5 items never load more.
        if (voucher.itemCount < 5) {
            return;
        }
        // Loading starts only when the visible end is within two rows of the total. With 20 items,
        // visibleEnd must be at least 18.
        if ((voucher.itemCount - 2) > voucher.visibleEnd) {
            return;
        }
        if (state == SCROLL_STATE_IDLE) {
            if (voucher.loading)
                return;
            // No load is requested after the last page. With no page info yet, a load is still
            // requested.
            if ((voucher.pageInfo != null) && (voucher.pageInfo.getPageNumber() >= voucher.pageInfo.getTotalPages())) {
                return;
            }
            voucher.requestVouchers(true);
            voucher.loadMoreFooter.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {
        voucher.visibleEnd = firstVisibleItem + visibleItemCount;
        voucher.itemCount = totalItemCount;
    }
}
