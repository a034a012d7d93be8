/*
 * Runnable whose only step is expanding the map activity's flowView.
 */
package com.ralbemex.credit;

class LbsMapRunnable implements Runnable {

    final LBSMapActivity activity;

    LbsMapRunnable(LBSMapActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.flowView.expand();
    }
}
