/*
 * Touch listener for a row's delete button. On finger down it tells the parent list not to
 * intercept the rest of the gesture.
 */
package com.ralbemex.adapter;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

class ItemTouchListener implements View.OnTouchListener {

    final FavourateAdapter adapter;
    final ViewGroup parent;

    ItemTouchListener(FavourateAdapter adapter, ViewGroup parent) {
        this.adapter = adapter;
        this.parent = parent;
    }

    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            default:
                break;

            case MotionEvent.ACTION_DOWN:
                parent.requestDisallowInterceptTouchEvent(true);
                break;
        }
        // Returning false leaves the event unconsumed, so the button's click listener still fires.
        return false;
    }
}
