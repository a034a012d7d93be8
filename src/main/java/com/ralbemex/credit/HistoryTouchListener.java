/*
 * Touch filter for the history view: move and scroll events are consumed, so dragging does
 * nothing, while down and up still pass and taps work.
 */
package com.ralbemex.credit;

import android.view.MotionEvent;
import android.view.View;

class HistoryTouchListener implements View.OnTouchListener {

	final SearchActivity.HistoryAdapter adapter;
	
	HistoryTouchListener(SearchActivity.HistoryAdapter adapter) {
		this.adapter = adapter;
	}
	
	@Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_SCROLL:
                return true;
        }
        return false;
    }

}
