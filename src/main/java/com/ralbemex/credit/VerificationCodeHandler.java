/*
 * Handles the verification screen's messages: it ends any progress dialog, then per code starts
 * the resend countdown, completes a login, shows a message, or opens LoginActivity. A login
 * broadcasts to the app, requests bank info with this handler and finishes the screen.
 */
package com.ralbemex.credit;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.huishuakapa19.credit.R;
import com.ralbemex.util.AppConfig;
import com.ralbemex.util.AppUtils;

class VerificationCodeHandler extends Handler {

	final VerificationCodeActivity activity;
	
	VerificationCodeHandler(VerificationCodeActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void handleMessage(Message msg) {
		// Done before the switch, so every message, even an unknown code, ends the wait dialog.
		if (activity.progressDialog != null && activity.progressDialog.isShowing()) {
			activity.progressDialog.dismiss();
		}
		switch (msg.what) {
		case 0:
			activity.startCountdown();
			break;
		case 100:
			Intent loginIntent = new Intent("com.ralbemex.action_login_success");
			// The first broadcast is limited to this app's package; the second intent sets no
			// package.
			loginIntent.setPackage(activity.getPackageName());
			activity.sendBroadcast(loginIntent);
			loginIntent = new Intent("BCAST_REFRESHCARDLIST");
			activity.sendBroadcast(loginIntent);
			
			AppUtils.requestStoreBankInfo(activity, this);
			
			AppConfig.getInstance(activity).setWechatLogin(false);
			activity.finish();
			break;
		// Both codes need a String payload; any other type throws ClassCastException.
		case 101:
		case 1048589:
			activity.showToast((String) msg.obj);
			break;
		case 1048581:
			AppConfig.getInstance(activity).clearAtlLogin();
			Intent registerIntent = new Intent();
			registerIntent.setClass(activity, LoginActivity.class);
			registerIntent.putExtra("phone", activity.phoneNumber);
			// FLAG_ACTIVITY_CLEAR_TOP reuses an existing LoginActivity and closes the activities
			// above it.
			registerIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			activity.startActivity(registerIntent);
			activity.finish();
			break;
		case 1:
			activity.showToast((String) msg.obj);
			break;
		
		case 1048576:
			activity.showToast(R.string.request_exception);
			break;
		default:
			break;
		}
	}
}
