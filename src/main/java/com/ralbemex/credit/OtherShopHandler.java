/*
 * Handler for the other-shops list with paging. Code 1048577 stores the page info, and code
 * 1048585 then fills the adapter, replacing data on page 1 or when there is no page info and
 * appending otherwise. An empty first page shows the empty view instead of the list.
 */
package com.ralbemex.credit;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.ralbemex.data.PageInfo;

import java.util.ArrayList;

class OtherShopHandler extends Handler {

    final OtherShopActivity activity;

    OtherShopHandler(OtherShopActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 1048576: {
                activity.showToast("出问题啦:" + msg.obj);
                break;
            }
            case 1048577: {
                activity.pageInfo = (PageInfo) msg.obj;
                break;
            }
            case 1048585: {
                ArrayList stores = (ArrayList) msg.obj;

                // The stored page info decides replace versus append: with pageNumber 2 the stores
                // are appended.
                if ((activity.pageInfo == null) ||
                        (activity.pageInfo.getPageNumber() == 1)) {                                //第一页
                    if (stores == null || stores.size() < 1) {
                        activity.emptyView.setVisibility(View.VISIBLE);
                        activity.listView.setVisibility(View.GONE);
                        // Breaking here skips hideLoading and notifyDataSetChanged, so the list
                        // footer is left as it was.
                        break;
                    } else {
                        activity.emptyView.setVisibility(View.GONE);
                        activity.listView.setVisibility(View.VISIBLE);
                        activity.adapter.setData(stores);
                    }
                } else {
                    // Later pages are appended without the empty check.
                    activity.adapter.addData(stores);
                }
                activity.listView.hideLoading();
                activity.adapter.notifyDataSetChanged();
                break;
            }
            default:
                break;
        }
    }
}
