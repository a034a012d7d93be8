/*
 * Consumes only move events on its view; down, up and every other action return false and reach
 * the view's own handling.
 */
package com.ralbemex.credit;

import android.view.MotionEvent;
import android.view.View;

class ShopCorrectTouchListener implements View.OnTouchListener {

	final ShopCorrectActivity activity;
	
	ShopCorrectTouchListener(ShopCorrectActivity activity) {
		this.activity = activity;
	}
	
	@Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_MOVE:
                return true;
        }
        return false;
    }
}
