/*
 * Drives paging and section content for the voucher fragment. Code 1048577 stores the page info
 * that 1048585 then uses to choose between replacing the list and appending a page, and to hide
 * the footer on the last page. Code 1048576 shows the error, shows the empty state and clears
 * loading. Code 1048593 reloads three sections from voucherDao and binds them. Messages are
 * ignored once the fragment is detached.
 */
package com.ralbemex.credit;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.ralbemex.data.PageInfo;
import com.ralbemex.data.UserAccount;

import java.util.ArrayList;

class FragmentVoucherHandler extends Handler {
    final FragmentVoucher voucher;

    FragmentVoucherHandler(FragmentVoucher voucher) {
        super();
        this.voucher = voucher;
    }

    @Override
    public void handleMessage(Message msg) {
        if (!voucher.isAdded()) {
            return;
        }
        super.handleMessage(msg);
        switch (msg.what) {
            case 1048585:
                voucher.loading = false;
                ArrayList result = (ArrayList) msg.obj;
                // With no page info, or on page 1, the reply replaces the adapter's data. An empty
                // first page shows the empty view, hides the footer and leaves the switch before
                // notifyDataSetChanged.
                if (voucher.pageInfo == null || voucher.pageInfo.getPageNumber() == 1) {
                    if (result == null || result.size() < 1) {
                        voucher.emptyView.setVisibility(View.VISIBLE);
                        voucher.loadMoreFooter.setVisibility(View.GONE);
                        break;
                    } else {
                        voucher.emptyView.setVisibility(View.GONE);
                        voucher.listAdapter.setVouchers(result);
                    }
                } else {
                    // Before appending, the scroll target is set to the current count, which is
                    // the first new row. With 6 rows shown, the next page starts at position 6.
                    voucher.listAdapter.setScrollTarget(true, voucher.listAdapter.getCount());
                    voucher.listAdapter.addVouchers(result);
                }
                voucher.listAdapter.notifyDataSetChanged();
                // For example, page 3 of 3 hides the footer, and so does a reply with no page
                // info. The check uses whatever page info was stored before this reply arrived.
                if (voucher.pageInfo == null || voucher.pageInfo.getPageNumber() == voucher.pageInfo.getTotalPages()) {
                    voucher.loadMoreFooter.setVisibility(View.GONE);
                }
                break;
            case 1048576:
                voucher.showToast("出问题啦:" + msg.obj);
                voucher.showEmptyState();
                voucher.loading = false;
                break;
            case 1048577:
                voucher.pageInfo = (PageInfo) msg.obj;
                break;
            case 1048593:
                // A section replaces its list only when the query returns enough rows: more than 3
                // for type "0", more than 2 for type "1" and at least 1 for type "2". Otherwise
                // the old contents stay, and bindVouchers runs either way.
                ArrayList<UserAccount> banners = voucher.voucherDao.queryByType("0");
                if (banners != null && banners.size() > 3) {
                    voucher.mainVouchers.clear();
                    voucher.mainVouchers.addAll(banners);
                }
                ArrayList<UserAccount> youhuis = voucher.voucherDao.queryByType("1");
                if (youhuis != null && youhuis.size() > 2) {
                    voucher.youhuiVouchers.clear();
                    voucher.youhuiVouchers.addAll(youhuis);
                }
                ArrayList<UserAccount> gonglues = voucher.voucherDao.queryByType("2");
                if (gonglues != null && gonglues.size() > 0) {
                    voucher.gonglueVouchers.clear();
                    voucher.gonglueVouchers.addAll(gonglues);
                }
                voucher.bindVouchers();
                break;
            default:
                break;
        }
    }
}
