/*
 * Shows and hides a progress bar so that, once shown, it stays up at least 500 ms. hide() either
 * sets it GONE at once or posts a delayed hide runnable for the rest of that time. The runnables
 * get this instance, and the flags and start time are kept package-visible. Pending runnables are
 * cancelled whenever the view is attached or detached.
 */
package com.ralbemex.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class ContentLoadingSmoothProgressBar extends SmoothProgressBar {
    /**
     * Time the bar was shown, in milliseconds; -1 means it was never shown, so hide() acts at
     * once.
     */
    long mStartTime = -1;
    boolean mPostedHide = false;
    boolean mPostedShow = false;
    boolean mDismissed = false;
    /**
     * Posted by hide() at most once until mPostedHide is cleared again.
     */
    private final Runnable mDelayedHide = new ProgressBarHideRunnable(this);
    private final Runnable mDelayedShow = new ProgressBarShowRunnable(this);

    public ContentLoadingSmoothProgressBar(Context context) {
        this(context, null);
    }

    public ContentLoadingSmoothProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Cancels any hide or show left pending, so it cannot fire on a view that has moved or
        // been removed.
        removeDelayedCallbacks();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        removeDelayedCallbacks();
    }

    private void removeDelayedCallbacks() {
        removeCallbacks(mDelayedHide);
        removeCallbacks(mDelayedShow);
    }

    public void hide() {
        mDismissed = true;
        removeCallbacks(mDelayedShow);
        long diff = System.currentTimeMillis() - mStartTime;
        // Example: shown 200 ms ago gives diff 200, which is under 500, so the hide is posted
        // after 300 ms.
        if (diff >= 500 || mStartTime == -1) {
            setVisibility(View.GONE);
        } else {
            // shown for less than 500 ms: hide once that time has passed
            if (!mPostedHide) {
                postDelayed(mDelayedHide, 500 - diff);
                mPostedHide = true;
            }
        }
    }
}
