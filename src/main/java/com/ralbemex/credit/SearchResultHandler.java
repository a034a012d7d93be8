/*
 * Turns search replies into list state: code 1048576 shows the empty view and its button, and code
 * 1048581 either does the same or stores a page of rows and refreshes the list.
 */
package com.ralbemex.credit;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import java.util.ArrayList;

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
			// The old rows are cleared first, so an empty reply also leaves the list empty.
			activity.items.clear();
			// A reply without rows carries its text instead of a list; that counts as no data.
			if (!(msg.obj instanceof ArrayList) || ((ArrayList) msg.obj).size() < 1) {
				activity.noDataView.setVisibility(View.VISIBLE);
				activity.noDataButton.setVisibility(View.VISIBLE);
				break;
			}
			activity.items = (ArrayList) msg.obj;
			// arg1 carries the page just loaded and arg2 the page count, which the load-more check
			// compares.
			activity.currentPage = msg.arg1;
			activity.totalPages = msg.arg2;
			activity.refreshList();
			break;
		default:
			break;
		}
	}

}
