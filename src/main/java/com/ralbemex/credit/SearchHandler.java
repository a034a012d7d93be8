/*
 * Main-thread handler for the hot-keyword load: a 1048581 message with a JSON object hides the
 * loading spinner, shows the hot section and passes the object to showHotKeys.
 */
package com.ralbemex.credit;

import android.os.Handler;
import android.os.Message;
import android.view.View;

class SearchHandler extends Handler {

	final SearchActivity activity;
	
	SearchHandler(SearchActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case 1048581:
			// The payload must be a JSONObject; any other type throws ClassCastException here.
			com.alibaba.fastjson.JSONObject result = (com.alibaba.fastjson.JSONObject) msg.obj;
			// A null payload leaves the spinner showing; other codes are ignored.
			if (result != null) {
				activity.loadProgress.setVisibility(View.GONE);
				activity.hotLayout.setVisibility(View.VISIBLE);
				activity.showHotKeys(result);
			}
			break;
		default:
			break;
		}

	}
}
