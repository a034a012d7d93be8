/*
 * Animates the indicator's left edge: each frame stores the value in indicatorLeft and redraws
 * only the bottom strip, indicatorHeight tall.
 */
package com.ralbemex.ui;

import com.nineoldandroids.animation.ValueAnimator;

class CaiyiSwitchTitleTopListener implements ValueAnimator.AnimatorUpdateListener {
	final CaiyiSwitchTitle switchTitle;

	CaiyiSwitchTitleTopListener(CaiyiSwitchTitle switchTitle) {
		this.switchTitle = switchTitle;
	}

	public void onAnimationUpdate(ValueAnimator valueAnimator) {
		switchTitle.indicatorLeft = (Integer) valueAnimator.getAnimatedValue();
		switchTitle.titleContainer.invalidate(0, switchTitle.getHeight() - switchTitle.indicatorHeight,
				switchTitle.titleContainer.getWidth(), switchTitle.getHeight());
	}
}
