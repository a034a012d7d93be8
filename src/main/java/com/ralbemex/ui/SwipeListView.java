package com.ralbemex.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;

/**
 * List of SwipeLayout rows.
 */
public class SwipeListView extends ListView {

    public SwipeListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The item must be a SwipeLayout, or the cast fails. It closes at once and tells no listeners.
     */
    public void closeItem(View item) {
        ((SwipeLayout) item).close(false, false);
    }
}
