package com.ralbemex.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * The support pager with a switch that turns off swiping, so pages change only through
 * setCurrentItem.
 */
public class ViewPager extends android.support.v4.view.ViewPager {

    /**
     * Adds nothing to OnPageChangeListener.
     */
    public interface PageChangeListener extends OnPageChangeListener {
    }

    private boolean slideDisable;

    public ViewPager(Context context) {
        super(context);
    }

    public ViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * When this is set, touch gestures do not move pages, but setCurrentItem still does.
     */
    public void setSlideDisable(boolean disable) {
        slideDisable = disable;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // While disabled the pager never intercepts, so children and parents keep the gestures.
        return !slideDisable && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return !slideDisable && super.onTouchEvent(ev);
    }
}
