/*
 * Forwards every click on the view to the swipe layout's handleClick.
 */
package com.ralbemex.ui;

import android.view.View;

class SwipeLayoutClickListener implements View.OnClickListener {
    final SwipeLayout layout;

    SwipeLayoutClickListener(SwipeLayout layout) {
        this.layout = layout;
    }

    public void onClick(View view) {
        layout.handleClick();
    }
}
