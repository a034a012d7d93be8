package com.ralbemex.ui;

class ViewPagerEndScrollRunnable implements Runnable {
    final ViewPager pager;

    ViewPagerEndScrollRunnable(ViewPager viewpager) {
        pager = viewpager;
    }

    /**
     * Sets the scroll state to 0 before populate, so pages are rebuilt with the pager at rest.
     */
    public void run() {
        pager.setScrollState(0);
        pager.populate();
    }
}
