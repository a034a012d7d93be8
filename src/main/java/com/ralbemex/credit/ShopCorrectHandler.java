/*
 * Shows the submitted-with-thanks toast on message code 1048582 and ignores every other code.
 */
package com.ralbemex.credit;

import android.os.Handler;
import android.os.Message;

class ShopCorrectHandler extends Handler {

	final ShopCorrectActivity activity;
	
	ShopCorrectHandler(ShopCorrectActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case 1048582:
			activity.showToast("提交成功，感谢您对广大消费者提供准确的信息！");
			break;
		default:
			break;
		}
	}
}
