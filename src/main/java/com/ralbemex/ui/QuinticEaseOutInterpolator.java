/*
 * Ease-out curve 1 + (t−1)^5, fast at first and slow at the end; e.g. t = 0.5 gives 0.96875.
 */
package com.ralbemex.ui;

import android.view.animation.Interpolator;

final class QuinticEaseOutInterpolator implements Interpolator {

    public float getInterpolation(float input) {
        input -= 1.0F;
        return 1.0F + input * (input * input * input * input);
    }
}
