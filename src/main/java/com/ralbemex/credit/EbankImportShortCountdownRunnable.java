/*
 * Counts down from 60 to 0 for the SMS code timer. About once a second it posts what 60 with the
 * seconds left in arg1 to the fragment's handler, and an interrupt stops it early.
 */
package com.ralbemex.credit;

import android.os.Message;

// 获取手机验证短信验证码的计时器
class EbankImportShortCountdownRunnable implements Runnable {

	final EbankImportFragment fragment;

	EbankImportShortCountdownRunnable(EbankImportFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void run() {
		for (int i = 60; i >= 0; i--) {
			Message msg = Message.obtain();
			msg.what = 60;
			msg.arg1 = i;
			fragment.handler.sendMessage(msg);
			try {
				Thread.sleep(1000);
			} catch (InterruptedException e) {
				e.printStackTrace();
				break;
			}
		}
	}

}
