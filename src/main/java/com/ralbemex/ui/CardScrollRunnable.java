/*
 * Starts a card layout's loading visuals: it spins the update circle and slides the progress bar
 * across its background track without stopping.
 */
package com.ralbemex.ui;

import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

import com.ralbemex.util.ViewAnimations;

class CardScrollRunnable implements Runnable {
	final CardUpdateLayout layout;

	CardScrollRunnable(CardUpdateLayout layout) {
		this.layout = layout;
	}

	public void run() {
		ViewAnimations.startSpinning(layout.updateCircle);
		// The bar travels its track width minus its own width, so it ends flush right; e.g. 300 −
		// 60 = 240 px. Both widths are 0 before layout.
		int dis = layout.progressBgView.getWidth() - layout.progressView.getWidth();
		TranslateAnimation ta = new TranslateAnimation(0, dis, 0, 0);
		ta.setDuration(2000);
		ta.setFillAfter(true);
		ta.setInterpolator(new AccelerateDecelerateInterpolator());
		// Each 2-second pass restarts from the left edge instead of reversing.
		ta.setRepeatCount(Integer.MAX_VALUE);
		ta.setRepeatMode(Animation.RESTART);
		layout.progressView.startAnimation(ta);
	}
}
