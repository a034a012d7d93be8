package com.ralbemex.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * Progress bar the web page loading bar is built on.
 */
public class SmoothProgressBar extends ProgressBar {

    /**
     * Only the three-argument constructor exists, so LayoutInflater cannot build this from XML.
     */
    public SmoothProgressBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
