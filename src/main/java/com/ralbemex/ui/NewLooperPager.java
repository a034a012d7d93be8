package com.ralbemex.ui;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Banner pager of the voucher tab.
 */
public class NewLooperPager extends ViewPager {

    /**
     * Adds no behaviour of its own. Swiping can still be turned off with setSlideDisable.
     */
    public NewLooperPager(Context context) {
        super(context);
    }

    public NewLooperPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
