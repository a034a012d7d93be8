package com.ralbemex.credit;

import android.os.Handler;
import android.os.Message;

import java.util.List;

/**
 * Runs on the thread whose Looper it was created with and updates the progress query screen from
 * result messages.
 */
class ProgressQueryHandler extends Handler {

	final ProgressQueryActivity activity;
	
	ProgressQueryHandler(ProgressQueryActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {

		// Failure message: any error object is shown in a toast, then the list ends its refresh.
		case 1048576:
			if (msg.obj != null) {
				activity.showToast("出问题啦:" + msg.obj);
			}
			activity.listView.onRefreshComplete();
			break;
		case 1048581:
			activity.listView.onRefreshComplete();
			activity.progressList.clear();
			// The payload must be a List; the shared list is refilled in place, so the adapter
			// keeps the same list object.
			activity.progressList.addAll((List) msg.obj);
			activity.listView.setAdapter(activity.adapter);
			break;
		default:
			break;
		}
	}
}
