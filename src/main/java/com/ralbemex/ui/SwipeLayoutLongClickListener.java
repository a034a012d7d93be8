/*
 * Consumes long clicks by returning true, so no default long-click behaviour runs, and does
 * nothing else.
 */
package com.ralbemex.ui;

import android.view.View;

class SwipeLayoutLongClickListener implements View.OnLongClickListener {
    final SwipeLayout layout;

    SwipeLayoutLongClickListener(SwipeLayout layout) {
        this.layout = layout;
    }

    public boolean onLongClick(View view) {
        return true;
    }
}
