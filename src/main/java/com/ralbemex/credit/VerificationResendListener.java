package com.ralbemex.credit;

import android.view.View;

/**
 * Sends a new code to the same number; the countdown restarts when the code is sent.
 */
class VerificationResendListener implements View.OnClickListener {

	final VerificationCountdown task;
	
	VerificationResendListener(VerificationCountdown task) {
		this.task = task;
	}
	
	@Override
	public void onClick(View v) {
		task.activity.sendCode(task.activity.phoneNumber);
	}
	
}
