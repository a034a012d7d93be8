package com.ralbemex.ui;

/**
 * Animates the indicator's right edge and redraws only the indicator strip.
 */
class CaiyiSwitchTitleBottomListener implements com.nineoldandroids.animation.ValueAnimator.AnimatorUpdateListener {
	final CaiyiSwitchTitle switchTitle;

	CaiyiSwitchTitleBottomListener(CaiyiSwitchTitle switchTitle) {
		this.switchTitle = switchTitle;
	}

	public void onAnimationUpdate(com.nineoldandroids.animation.ValueAnimator valueAnimator) {
		switchTitle.indicatorRight = (Integer) valueAnimator.getAnimatedValue();
		switchTitle.titleContainer.invalidate(0, switchTitle.getHeight() - switchTitle.indicatorHeight,
				switchTitle.titleContainer.getWidth(), switchTitle.getHeight());
	}
}
