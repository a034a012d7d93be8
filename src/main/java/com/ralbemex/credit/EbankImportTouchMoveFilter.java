/*
 * Touch listener that consumes ACTION_MOVE and returns false for every other action, so the view's
 * own touch handling never receives a move.
 */
package com.ralbemex.credit;

import android.view.MotionEvent;
import android.view.View;

class EbankImportTouchMoveFilter implements View.OnTouchListener {

	final EbankImportFragment fragment;

	EbankImportTouchMoveFilter(EbankImportFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		boolean res = false;
		switch (event.getAction()) {
		case MotionEvent.ACTION_MOVE:
			res = true;
			break;
		}
		return res;
	}

}
