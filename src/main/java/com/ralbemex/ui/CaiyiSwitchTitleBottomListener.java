/*
 * Animates the indicator's right edge: each frame stores the value in indicatorRight and redraws
 * only the bottom strip of the title container, indicatorHeight tall.
 */
package com.ralbemex.ui;

import com.nineoldandroids.animation.ValueAnimator;

class CaiyiSwitchTitleBottomListener implements ValueAnimator.AnimatorUpdateListener {
	final CaiyiSwitchTitle switchTitle;

	CaiyiSwitchTitleBottomListener(CaiyiSwitchTitle switchTitle) {
		this.switchTitle = switchTitle;
	}

	public void onAnimationUpdate(ValueAnimator valueAnimator) {
		switchTitle.indicatorRight = (Integer) valueAnimator.getAnimatedValue();
		switchTitle.titleContainer.invalidate(0, switchTitle.getHeight() - switchTitle.indicatorHeight,
				switchTitle.titleContainer.getWidth(), switchTitle.getHeight());
	}
}
