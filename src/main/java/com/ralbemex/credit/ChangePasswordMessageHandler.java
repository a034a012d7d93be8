/*
 * Handles the password change reply on the UI thread. The loading dialog closes for every message.
 * Code 1048581 clears the stored login and opens LoginActivity; the other handled codes only show
 * a toast.
 */
package com.ralbemex.credit;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.ralbemex.util.AppConfig;

class ChangePasswordMessageHandler extends Handler {

	final ChangePasswordActivity activity;

	ChangePasswordMessageHandler(ChangePasswordActivity activity) {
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
			activity.showToast("请求失败");
			break;
		case 1048581:
			activity.showToast("修改成功,请重新登录");
			// The stored login is cleared before LoginActivity starts, and finish() then takes
			// this screen off the back stack.
			AppConfig.getInstance(activity).clearAtlLogin();
			Intent intent = new Intent();
			intent.setClass(activity, LoginActivity.class);
			activity.startActivity(intent);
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
