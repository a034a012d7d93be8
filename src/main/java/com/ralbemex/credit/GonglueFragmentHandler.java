/*
 * Applies list replies to the gonglue fragment once it is attached. Code 1 replaces the items
 * after a refresh, and 3 appends a further page and hides the progress bar. Code 2 ends the
 * refresh with a failure toast, 4 only hides the progress bar, and 5 stores the page info.
 */
package com.ralbemex.credit;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.huishuakapa19.credit.R;
import com.ralbemex.data.PageInfo;

import java.util.List;

class GonglueFragmentHandler extends Handler {
    final GonglueFragment fragment;

    GonglueFragmentHandler(GonglueFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        if (!fragment.isAdded()) {
            return;
        }
        switch (msg.what) {
            case 1:
                fragment.listView.stopRefresh();
                List result = (List) msg.obj;
                // A null result keeps the existing items, while the refresh still stops.
                if (result != null) {
                    fragment.items.clear();
                    fragment.items.addAll(result);
                    fragment.adapter.setItems(fragment.items);
                }
                break;
            case 3:
                fragment.progressBar.setVisibility(View.GONE);
                List items = (List) msg.obj;
                if (items != null) {
                    // Items are added without clearing, so each page grows the same list before it
                    // is handed to the adapter again.
                    fragment.items.addAll(items);
                    fragment.adapter.setItems(fragment.items);
                }
                break;
            case 2:
                fragment.listView.stopRefresh();
                fragment.showToast(R.string.load_fail);
                break;
            case 5:
                PageInfo info = (PageInfo) msg.obj;
                if (info != null) {
                    fragment.pageInfo = info;
                }
                break;
            case 4:
                fragment.progressBar.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

}
