package com.ralbemex.credit;

import com.ralbemex.util.AppConfig;
import com.ralbemex.network.CodeMessageThread;

import java.util.HashMap;

/**
 * Starts a network query for the task id in taskId; the reply goes to the activity's handler.
 */
class CardDetailTaskRunnable implements Runnable {

	final CardDetailActivity activity;

	CardDetailTaskRunnable(CardDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		// Marked busy before the thread starts and cleared again by the dialog's click listener.
		activity.busy = true;
		String url = AppConfig.getInstance(activity.getApplication()).getBankBillStatusUrl();
		HashMap<String, String> paramMap = new HashMap<String, String>();
		paramMap.put("taskid", activity.taskId);
		activity.billStatusTask = new CodeMessageThread(activity.getApplication(),
				activity.handler, url, paramMap);
		// The thread reference is kept on the activity, replacing any earlier one.
		activity.billStatusTask.start();
	}

}
