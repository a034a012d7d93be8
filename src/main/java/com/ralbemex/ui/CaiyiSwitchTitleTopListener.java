package com.ralbemex.ui;

/**
 * Animates the indicator's left edge and redraws only the indicator strip.
 */
class CaiyiSwitchTitleTopListener implements com.e.a.i.b_2 {
	final CaiyiSwitchTitle switchTitle;

	CaiyiSwitchTitleTopListener(CaiyiSwitchTitle caiyiswitchtitle) {
		switchTitle = caiyiswitchtitle;
	}

	public void a(com.e.a.i valueAnimator) {
		switchTitle.indicatorLeft = (Integer) valueAnimator.f();
		// The redraw covers the bottom indicatorHeight pixels across the full width.
		switchTitle.titleContainer.invalidate(0, switchTitle.getHeight() - switchTitle.indicatorHeight,
				switchTitle.titleContainer.getWidth(), switchTitle.getHeight());
	}
}
