/*
 * Polls NewScrollView's scroll offset every 100 ms while it keeps changing, storing the latest
 * value in the view's scrollY and passing each polled offset to its scrollListener, including the
 * final one once scrolling has stopped.
 */
package com.ralbemex.ui;

import android.os.Handler;
import android.os.Message;

class ScrollHandler extends Handler {

    final NewScrollView scrollView;

    ScrollHandler(NewScrollView scrollView) {
        this.scrollView = scrollView;
    }

    @Override
    public void handleMessage(Message msg) {
        int scrollY = scrollView.getScrollY();
        // Keep polling until the scroll position settles
        if (scrollView.scrollY != scrollY) {
            scrollView.scrollY = scrollY;
            scrollView.scrollHandler.sendMessageDelayed(scrollView.scrollHandler.obtainMessage(), 100);
        }
        if (null != scrollView.scrollListener) {
            scrollView.scrollListener.onScrolled(scrollY);
        }
    }
}
