/*
 * Stretches the banner at the top of a list while the user drags with the list scrolled fully to
 * its top. onDown records whether the gesture began inside the banner. Mostly horizontal drags
 * that began there are forwarded to the banner view; other scrolls grow or shrink the banner
 * height between bannerHeight and triggerHeight.
 */
package com.ralbemex.ui;

import android.view.GestureDetector;
import android.view.MotionEvent;

class BannerListViewGestureListener extends GestureDetector.SimpleOnGestureListener {
	final BannerListView listView;

	BannerListViewGestureListener(BannerListView listView) {
		this.listView = listView;
	}

	boolean startInHeader = false;
	@Override
	public boolean onDown(MotionEvent event) {
		startInHeader = event.getY() < listView.bannerHeight;
		return false;
	}
	
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,float distanceY) {
		// Does nothing unless a banner exists and the first row is visible with its top at or
		// below the list top.
		if (listView.bannerView == null || listView.getFirstVisiblePosition() != 0
				|| listView.getChildCount() <= 0
				|| listView.getChildAt(0).getTop() < 0)
			return false;
		if(startInHeader && Math.abs(e2.getY() - e1.getY()) < Math.abs(e2.getX() - e1.getX())){
			try{
				return listView.bannerView.dispatchTouchEvent(e2);
			}catch(IllegalArgumentException ex){
				
			}
			return true;
		}
		// the further the banner is stretched, the less it follows the finger
		float delta = (float) (-distanceY / Math.pow(1F + listView.layoutParams.height / listView.bannerHeight, 1.7D));
		// When height equals bannerHeight the ratio is 1, so the divisor is 2^1.7 ≈ 3.25, and a 10
		// px drag down (distanceY −10) adds about 3 px.
		listView.layoutParams.height = (int) (delta + listView.layoutParams.height);
		// Keeps the height between bannerHeight and triggerHeight.
		listView.layoutParams.height = Math.max(listView.bannerHeight, Math.min(listView.triggerHeight, listView.layoutParams.height));
		listView.bannerView.setLayoutParams(listView.layoutParams);
		// On Flyme the event is consumed while the banner is growing; otherwise the list still
		// handles it.
		if (listView.isFlyme && delta > 0.0F)
			return true;
		else
			return false;
	}
}
