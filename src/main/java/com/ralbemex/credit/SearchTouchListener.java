/*
 * Consumes move, cancel and scroll touch events on its view and passes down and up, so taps still
 * get through while dragging does not.
 */
package com.ralbemex.credit;

import android.view.MotionEvent;
import android.view.View;

class SearchTouchListener implements View.OnTouchListener {

	final SearchActivity activity;
	
	SearchTouchListener(SearchActivity activity) {
		this.activity = activity;
	}
	
	@Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_SCROLL:
                return true;
        }
        return false;
    }

}
