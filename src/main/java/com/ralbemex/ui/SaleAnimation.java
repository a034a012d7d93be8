/*
 * Drives a SaleLoadingDrawable by changing its shared offset and text-size fields on each frame
 * and then asking it to redraw. The frame fraction is scaled to 0 to 1200 and split into phases,
 * and within a phase each field moves by the difference between the eased position now and at the
 * previous frame, read from owner.progress. The steps taken inside one phase therefore add up to
 * the eased change across that phase, up to one blockSize or 6 dp.
 */
package com.ralbemex.ui;

import android.view.animation.Animation;
import android.view.animation.Interpolator;
import android.view.animation.Transformation;

import com.ralbemex.util.AppUtils;

class SaleAnimation extends Animation {

    final SaleLoadingDrawable owner;
    final Interpolator accelerateInterpolator, decelerateInterpolator;

    SaleAnimation(SaleLoadingDrawable owner, Interpolator accelerateInterpolator, Interpolator decelerateInterpolator) {
        this.owner = owner;
        this.accelerateInterpolator = accelerateInterpolator;
        this.decelerateInterpolator = decelerateInterpolator;

    }

    // Four 300 ms phases: slide together, grow, shrink, slide apart
    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        float time = interpolatedTime * 1200;
        // owner.progress still holds the previous frame's fraction here; it is overwritten only at
        // the end of this method.
        float lastTime = owner.progress * 1200;
        if (time <= 300) {
            final float blockSize = this.owner.blockSize;
            // Example: with blockSize 10, a first frame at time 150 and lastTime 0, the
            // accelerate-decelerate curve gives 0.5 at its midpoint, so slideOffset grows by 5.
            final float offset = (accelerateInterpolator.getInterpolation(time / 300)
                    - accelerateInterpolator.getInterpolation(lastTime / 300))
                    * blockSize;
            this.owner.slideOffset += offset;
        } else if (time <= 600) {
            // Pinning slideOffset to blockSize keeps the drawable in its merged-block branch while
            // the block grows.
            this.owner.slideOffset = this.owner.blockSize;
            final float offset = (accelerateInterpolator.getInterpolation((time - 300) / 300)
                    - accelerateInterpolator
                    .getInterpolation((lastTime - 300) / 300))
                    * this.owner.blockSize;
            this.owner.fadeOffset += offset;

            // The text grows by up to 6 dp in this phase and shrinks on the same scale in the next
            // one.
            float textOffset = AppUtils.dp2px(this.owner.view.getContext(), 6);
            textOffset = (accelerateInterpolator.getInterpolation((time - 300) / 300)
                    - accelerateInterpolator
                    .getInterpolation((lastTime - 300) / 300))
                    * textOffset;
            this.owner.textSizeDelta += textOffset;
        } else if (time <= 900) {
            float offset = (decelerateInterpolator.getInterpolation((time - 300 - 300) / 300)
                    - decelerateInterpolator
                    .getInterpolation((lastTime - 300 - 300) / 300))
                    * this.owner.blockSize;
            this.owner.fadeOffset -= offset;

            float textOffset = AppUtils.dp2px(this.owner.view.getContext(), 6);
            textOffset = (accelerateInterpolator.getInterpolation((time - 300 - 300) / 300)
                    - accelerateInterpolator
                    .getInterpolation((lastTime - 300 - 300) / 300))
                    * textOffset;
            this.owner.textSizeDelta -= textOffset;
        } else if (time <= 1200) {
            // With fadeOffset pinned to blockSize, slideOffset falling below blockSize sends the
            // drawable back to four separate blocks moving apart.
            this.owner.fadeOffset = this.owner.blockSize;
            final float offset = (decelerateInterpolator.getInterpolation((time - 300 - 300 - 300) / 300)
                    - decelerateInterpolator.getInterpolation((lastTime - 300 - 300 - 300) / 300))
                    * this.owner.blockSize;
            this.owner.slideOffset -= offset;
        }
        // The stored fraction is the baseline for the next frame's deltas, and invalidateSelf
        // makes the drawable redraw with the new fields.
        this.owner.progress = interpolatedTime;
        this.owner.invalidateSelf();
    }
}
