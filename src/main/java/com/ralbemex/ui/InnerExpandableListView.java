/*
 * Makes the expandable list measure itself to the full height of all its rows, so a scrolling
 * parent lays it out completely instead of giving it a scrollable window.
 */
package com.ralbemex.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ExpandableListView;

/**
 * A {@code InnerExpandableListView} which can be nested in a scrolling parent.
 */
public class InnerExpandableListView extends ExpandableListView {

    public InnerExpandableListView(Context context) {
        super(context);
    }

    public InnerExpandableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public InnerExpandableListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The top two bits of a MeasureSpec hold the mode, so the size is shifted right by two to
        // stay in range; AT_MOST with this bound lets the list grow as tall as its content.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
                MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
