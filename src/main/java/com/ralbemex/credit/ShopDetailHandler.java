/*
 * Handles shop detail replies: 1048576 shows an error toast, 1048581 stores the Category and binds
 * it to the views, 1048582 shows a thanks toast.
 */
package com.ralbemex.credit;

import android.os.Handler;
import android.os.Message;

import com.ralbemex.data.Category;

class ShopDetailHandler extends Handler {

	final ShopDetailActivity activity;
	
	ShopDetailHandler(ShopDetailActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		// Progress is hidden for every message before the code is checked, unknown codes included.
		activity.hideProgress();
		switch (msg.what) {
		case 1048576:
			activity.showToast("竟然出问题啦,程序猿们该去挖矿了!");
			break;
		case 1048581:
			activity.shopData = (Category) msg.obj;
			activity.bindShopData();
			break;
		case 1048582:
			activity.showToast("提交成功，感谢您对广大消费者提供准确的信息！");
			break;
		default:
			break;
		}
	}
}
