/*
 * Runs the resend countdown on the redo button, reposting itself every second while the count is
 * above zero, then restoring the resend label and attaching a resend click.
 */
package com.ralbemex.credit;

import android.graphics.Color;

import com.huishuakapa19.credit.R;

class VerificationCountdown implements Runnable {

	final VerificationCodeActivity activity;
	VerificationCountdown(VerificationCodeActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void run() {
		// Example: countdown 3 shows 3s, 2s, 1s a second apart; the fourth run restores the label.
		if (activity.countdown > 0) {
			activity.redoButton.setText(activity.countdown + "s");
			activity.redoButton.setTextColor(Color.parseColor("#d0d0d0"));
			activity.countdown--;
			activity.redoButton.postDelayed(this, 1000);
		} else {
			activity.redoButton.setText(activity.getResources().getString(R.string.regetverificationcode));
			activity.redoButton.setClickable(true);
			activity.redoButton.setTextColor(Color.parseColor("#333333"));

			// The resend listener is attached only once the count reaches 0.
			activity.redoButton.setOnClickListener(new VerificationResendListener(this));
		}
	}
}
