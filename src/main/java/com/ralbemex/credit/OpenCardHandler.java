/*
 * Handler for the card-opening bank list; code 1048576 toasts the error and 1048581 replaces the
 * bank list with the payload, and either one ends the pull-to-refresh.
 */
package com.ralbemex.credit;

import android.os.Handler;
import android.os.Message;

import java.util.List;

class OpenCardHandler extends Handler {
    final OpenCardActivity activity;

    OpenCardHandler(OpenCardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 1048576: {
                activity.showToast("出问题啦:" + msg.obj);
                activity.listView.onRefreshComplete();
                break;
            }
            case 1048581: {
                activity.bankList.clear();
                // Clearing then adding keeps the same list object; msg.obj must be a List, and a
                // null payload makes addAll throw.
                activity.bankList.addAll((List) msg.obj);
                activity.listView.setAdapter(activity.adapter);
                activity.listView.onRefreshComplete();
                break;
            }
            default:
                break;
        }
    }

}
