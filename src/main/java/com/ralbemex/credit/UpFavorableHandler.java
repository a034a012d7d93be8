/*
 * Shows a success toast for message code 1048581 and ignores every other code, failures included.
 */
package com.ralbemex.credit;

import android.os.Handler;
import android.os.Message;

class UpFavorableHandler extends Handler {

	final UpFavorableActivity activity;
	
	UpFavorableHandler(UpFavorableActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch(msg.what) {
		case 1048581:
			activity.showToast("添加优惠成功");
			break;
		default:
			break;
		}
	}
}
