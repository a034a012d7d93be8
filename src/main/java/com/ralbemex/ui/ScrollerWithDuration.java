/*
 * A Scroller that ignores the duration callers pass and uses its own instead: 1000 ms, unless
 * setDuration changes it.
 */
package com.ralbemex.ui;

import android.content.Context;
import android.view.animation.Interpolator;
import android.widget.Scroller;

public class ScrollerWithDuration extends Scroller {

	
	private int duration = 1000;
	
	public ScrollerWithDuration(Context context, Interpolator interpolator) {
		super(context, interpolator);
	}
	
	@Override
	public void startScroll(int startX, int startY, int dx, int dy,
			int duration) {
		// The caller's duration argument is discarded in favour of the stored one.
		super.startScroll(startX, startY, dx, dy, this.duration);
	}
	
	@Override
	public void startScroll(int startX, int startY, int dx, int dy) {
		super.startScroll(startX, startY, dx, dy, this.duration);
	}

	/**
	 * Takes effect only for scrolls started after this call.
	 */
	public void setDuration(int duration) {
		this.duration = duration;
	}

}
