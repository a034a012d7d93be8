/*
 * Counts down from 300 to 0. About once a second it posts a message with what 300 and the seconds
 * left in arg1 to the fragment's handler.
 */
package com.ralbemex.credit;

import android.os.Message;

class EbankImportLongCountdownRunnable implements Runnable {

	final EbankImportFragment fragment;

	EbankImportLongCountdownRunnable(EbankImportFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void run() {
		for (int i = 300; i >= 0; i--) {
			Message msg = Message.obtain();
			msg.what = 300;
			msg.arg1 = i;
			fragment.handler.sendMessage(msg);
			// An interrupt during the sleep ends the countdown early.
			try {
				Thread.sleep(1000);
			} catch (InterruptedException e) {
				e.printStackTrace();
				break;
			}
		}
	}

}
