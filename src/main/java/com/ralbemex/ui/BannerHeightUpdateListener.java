package com.ralbemex.ui;

/**
 * Applies each animated value to the banner height, for example while it springs back.
 */
class BannerHeightUpdateListener implements com.e.a.i.b_2 {

	final BannerListView listView;

	BannerHeightUpdateListener(BannerListView bannerlistview) {
		listView = bannerlistview;
	}

	public void a(com.e.a.i valueAnimator) {
		listView.layoutParams.height = (Integer) valueAnimator.f();
		listView.bannerView.setLayoutParams(listView.layoutParams);
	}
}
