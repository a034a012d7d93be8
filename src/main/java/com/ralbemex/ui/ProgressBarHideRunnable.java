/*
 * Performs the progress bar's delayed hide: clears the pending-hide flag, resets the start time to
 * −1 and sets the bar GONE.
 */
package com.ralbemex.ui;

import android.view.View;

class ProgressBarHideRunnable implements Runnable {

	final ContentLoadingSmoothProgressBar bar;

	ProgressBarHideRunnable(ContentLoadingSmoothProgressBar bar) {
		this.bar = bar;
	}

	@Override
	public void run() {
		bar.mPostedHide = false;
		bar.mStartTime = -1L;
		bar.setVisibility(View.GONE);
	}
};
