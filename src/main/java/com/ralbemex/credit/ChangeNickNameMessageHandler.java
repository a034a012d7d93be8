/*
 * Handles the nickname change reply on the UI thread. The loading dialog closes before any code is
 * checked, so it closes even for unhandled codes. Code 1048581 returns the pending nickname to the
 * caller and finishes; the other handled codes only show a toast.
 */
package com.ralbemex.credit;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

class ChangeNickNameMessageHandler extends Handler {

	final ChangeNickNameActivity activity;

	ChangeNickNameMessageHandler(ChangeNickNameActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (activity.loadingDialog != null
				&& activity.loadingDialog.isShowing()) {
			activity.loadingDialog.dismiss();
		}
		switch (msg.what) {
		case 1048576:
			activity.showToast("请求异常");
			break;
		case 1048581:
			activity.showToast("设置成功");
			Intent intent = new Intent();
			// The new name goes back under the "nickname" extra with RESULT_OK.
			intent.putExtra("nickname", activity.pendingNickname);
			activity.setResult(Activity.RESULT_OK, intent);
			activity.finish();
			break;
		case 1048589:
			activity.showToast((String) msg.obj);
			break;
		default:
			break;
		}
	}

}
