package com.ralbemex.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * A {@code GridView} which can be nested in a scrolling parent: it measures to its full content height.
 */
public class InnerGridView extends GridView {

    public InnerGridView(Context context) {
        super(context);
    }

    public InnerGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // AT_MOST with the largest size that fits beside the two mode bits makes the grid measure
        // every row. The parent's height spec is ignored. Integer.MAX_VALUE >> 2 is 536870911.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
                MeasureSpec.AT_MOST));
    }
}
