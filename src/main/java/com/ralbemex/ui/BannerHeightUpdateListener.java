/*
 * Drives the banner height from an animator: each frame's Integer value goes into the list view's
 * shared layout params, which are then reapplied to the banner.
 */
package com.ralbemex.ui;

import com.nineoldandroids.animation.ValueAnimator;

class BannerHeightUpdateListener implements ValueAnimator.AnimatorUpdateListener {

	final BannerListView listView;

	BannerHeightUpdateListener(BannerListView listView) {
		this.listView = listView;
	}

	public void onAnimationUpdate(ValueAnimator valueAnimator) {
		listView.layoutParams.height = (Integer) valueAnimator.getAnimatedValue();
		// Reassigning the params is what makes the banner lay out again; changing the height field
		// alone would not.
		listView.bannerView.setLayoutParams(listView.layoutParams);
	}
}
