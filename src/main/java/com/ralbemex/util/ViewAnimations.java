/*
 * Static helpers that start one-shot or endless view animations around the view's centre. Each
 * helper builds a new Animation for every call and starts it directly on the given view.
 */
package com.ralbemex.util;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnticipateInterpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;

public class ViewAnimations {
    /**
     * 脉搏
     */
    public static void pulseView(View v) {
        // Shrinks the view from 107% width and 105% height back to normal size in 700 ms, giving a
        // brief pulse.
        AnimationSet animSet = new AnimationSet(false);
        Animation scaleAnim = new ScaleAnimation(1.07f, 1f, 1.05f, 1f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
                0.5f);
        animSet.setDuration(700);
        animSet.addAnimation(scaleAnim);
        v.startAnimation(animSet);
    }

    /**
     * 旋转
     */
    public static void startSpinning(View spinningView) {
        // Rotates the view through 0 to 359 degrees every 850 ms at constant speed. It repeats
        // until the view's animation is cleared or replaced, and fillAfter keeps the last frame.
        Animation anim = new RotateAnimation(0f, 359f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
                0.5f);
        anim.setDuration(850);
        anim.setRepeatCount(Animation.INFINITE);
        LinearInterpolator line = new LinearInterpolator();
        anim.setInterpolator(line);
        anim.setFillAfter(true);

        spinningView.startAnimation(anim);

    }

    /**
     * 放大
     */
    public static void zoomInView(View v) {
        // Passing false lets the child keep its own AnticipateInterpolator. The view starts at
        // twice its size, first grows slightly further, then shrinks to normal over 700 ms.
        AnimationSet as = new AnimationSet(false);
        AnticipateInterpolator interpolator = new AnticipateInterpolator();
        Animation zoomInAnim = new ScaleAnimation(2f, 1f, 2f, 1f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
                0.5f);
        zoomInAnim.setInterpolator(interpolator);
        as.setDuration(700);
        as.addAnimation(zoomInAnim);

        v.startAnimation(as);

    }
}
