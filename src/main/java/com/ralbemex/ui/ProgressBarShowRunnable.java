package com.ralbemex.ui;

import android.view.View;

/**
 * Finishes a delayed show: clears the pending flag and, unless hidden meanwhile, shows the bar and
 * records when.
 */
class ProgressBarShowRunnable implements Runnable {

	final ContentLoadingSmoothProgressBar bar;

	ProgressBarShowRunnable(ContentLoadingSmoothProgressBar bar) {
		this.bar = bar;
	}

	@Override
	public void run() {
		// The flag is cleared even when the bar stays hidden, because this posted show has now
		// run.
		bar.mPostedShow = false;
		if (!bar.mDismissed) {
			bar.mStartTime = System.currentTimeMillis();
			bar.setVisibility(View.VISIBLE);
		}
	}
}
