/*
 * Scrolls the feedback thread list smoothly toward its end, using the adapter's item count as the
 * target position.
 */
package com.ralbemex.credit;

class FeedBackScrollRunnable implements Runnable {
    final FeedBackActivity activity;

    FeedBackScrollRunnable(FeedBackActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.threadList.smoothScrollToPosition(activity.threadList.getAdapter().getCount());
    }
}
