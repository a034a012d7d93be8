package com.ralbemex.ui;

/**
 * Applies each animated value to the banner height, for example while it springs back.
 */
class BannerHeightUpdateListener implements com.nineoldandroids.animation.ValueAnimator.AnimatorUpdateListener {

	final BannerListView listView;

	BannerHeightUpdateListener(BannerListView listView) {
		this.listView = listView;
	}

	public void onAnimationUpdate(com.nineoldandroids.animation.ValueAnimator valueAnimator) {
		listView.layoutParams.height = (Integer) valueAnimator.getAnimatedValue();
		listView.bannerView.setLayoutParams(listView.layoutParams);
	}
}
