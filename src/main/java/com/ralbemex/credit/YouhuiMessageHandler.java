/*
 * Applies paged results to YouhuiActivity's list on the UI thread. Codes 1 and 3 carry a page of
 * items, 5 carries the PageInfo, and 2, 4 and 1048576 show the error text as a toast. Every
 * handled code stops the refresh.
 */
package com.ralbemex.credit;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.ralbemex.data.PageInfo;

import java.util.ArrayList;
import java.util.Date;

class YouhuiMessageHandler extends Handler {

	final YouhuiActivity activity;

	YouhuiMessageHandler(YouhuiActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case 1:
		case 3:
			activity.loading = false;
			activity.listView.stopRefresh();
			ArrayList items = (ArrayList) msg.obj;
			// A page number other than 1 appends the items and sets the scroll target to the old
			// count. A null pageInfo or page 1 replaces the list and records the refresh time.
			if (activity.pageInfo != null
					&& activity.pageInfo.getPageNumber() != 1) {
				activity.adapter.setScrollTarget(true, activity.adapter.getCount());
				activity.adapter.addItems(items);
			} else {
				activity.prefs
						.edit()
						.putString(
								activity.refreshTimeKey,
								activity.dateFormat.format(new Date()))
						.commit();
				activity.listView.setRefreshTime(activity.prefs.getString(
						activity.refreshTimeKey, ""));
				if (items == null || items.size() < 1) {
					activity.noDataView.setVisibility(View.VISIBLE);
					activity.listView.setVisibility(View.GONE);
					// With no items the empty view shows, and this break skips
					// notifyDataSetChanged and the footer check.
					break;
				} else {
					activity.noDataView.setVisibility(View.GONE);
					activity.listView.setVisibility(View.VISIBLE);
					activity.adapter.setItems(items);
				}
			}
			activity.adapter.notifyDataSetChanged();
			// The footer hides when there is no pageInfo or the current page equals the total, for
			// example page 3 of 3.
			if (activity.pageInfo == null
					|| activity.pageInfo.getPageNumber() == activity.pageInfo
							.getTotalPages()) {
				activity.footerView.setVisibility(View.GONE);
			}
			break;
		case 5:
			activity.pageInfo = (PageInfo) msg.obj;
			activity.listView.stopRefresh();
			break;
		case 2:
		case 4:
		case 1048576:
			activity.showToast("出问题啦:" + msg.obj);
			activity.listView.stopRefresh();
			break;
		}
	}

}
