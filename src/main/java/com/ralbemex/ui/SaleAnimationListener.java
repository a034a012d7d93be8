/*
 * Resets the drawable's sizes and offsets at each start and every repeat of the looping animation,
 * so each 1200 ms cycle starts from separated blocks sized to the latest bounds.
 */
package com.ralbemex.ui;

import android.view.animation.Animation;

class SaleAnimationListener implements Animation.AnimationListener {

    final SaleLoadingDrawable owner;

    SaleAnimationListener(SaleLoadingDrawable owner) {
        this.owner = owner;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        owner.reset();
    }

    @Override
    public void onAnimationEnd(Animation animation) {

    }

    @Override
    public void onAnimationRepeat(Animation animation) {
        owner.reset();
    }

}
