package com.ralbemex.ui;

/**
 * Animates the indicator's right edge and redraws only the indicator strip.
 */
class CaiyiSwitchTitleBottomListener implements com.e.a.i.b_2 {
	final CaiyiSwitchTitle switchTitle;

	CaiyiSwitchTitleBottomListener(CaiyiSwitchTitle caiyiswitchtitle) {
		switchTitle = caiyiswitchtitle;
	}

	public void a(com.e.a.i valueAnimator) {
		switchTitle.indicatorRight = (Integer) valueAnimator.f();
		switchTitle.titleContainer.invalidate(0, switchTitle.getHeight() - switchTitle.indicatorHeight,
				switchTitle.titleContainer.getWidth(), switchTitle.getHeight());
	}
}
