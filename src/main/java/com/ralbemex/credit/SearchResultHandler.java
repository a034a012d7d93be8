package com.ralbemex.credit;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import java.util.ArrayList;

/**
 * Handles the first page or the failure of a search; an empty page counts as no data.
 */
class SearchResultHandler extends Handler {

	final SearchResultActivity activity;
	
	SearchResultHandler(SearchResultActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case 1048576:
			activity.noDataView.setVisibility(View.VISIBLE);
			activity.noDataButton.setVisibility(View.VISIBLE);
			break;
		case 1048581:
			activity.items.clear();
			// The field now holds the payload list, which may be null; the null check below covers
			// that case.
			activity.items = (ArrayList) msg.obj;
			if (activity.items == null || activity.items.size() < 1) {
				activity.noDataView.setVisibility(View.VISIBLE);
				activity.noDataButton.setVisibility(View.VISIBLE);
				break;
			}
			// arg1 is the current page and arg2 the page count, both read by the load more
			// listener.
			activity.currentPage = msg.arg1;
			activity.totalPages = msg.arg2;
			activity.refreshList();
			break;
		default:
			break;
		}
	}

}
