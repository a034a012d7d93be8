package com.ralbemex.ui;

/**
 * Swipe listener that ignores every event; subclasses override the ones they need.
 */
public class SimpleSwipeListener implements SwipeLayout.SwipeListener {

    /**
     * SwipeLayout calls these only when notify is set and the open state actually changes.
     */
    @Override
    public void onStartOpen(SwipeLayout layout) {
    }

    @Override
    public void onOpen(SwipeLayout layout) {
    }

    @Override
    public void onClose(SwipeLayout layout) {
    }
}
