package com.ralbemex.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * Loading animation.
 */
public class LoadingProgress extends ProgressBar {

    /**
     * Instantiates a new Loading progress.
     *
     * @param context the context
     */
    public LoadingProgress(Context context) {
        super(context);
        init(context);
    }

    /**
     * Instantiates a new Loading progress.
     *
     * @param context the context
     * @param attrs   the attrs
     */
    public LoadingProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * Instantiates a new Loading progress.
     *
     * @param context      the context
     * @param attrs        the attrs
     * @param defStyleAttr the def style attr
     */
    public LoadingProgress(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Receives the context but does not use it.
     */
    private void init(Context context) {
        // Every constructor swaps in the same indeterminate drawable, so the look is the same
        // whether built in code or from XML.
        setIndeterminateDrawable(new SaleLoadingDrawable(this));
    }

}
