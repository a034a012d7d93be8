/*
 * Stretches the top image as the user pulls down while the scroll view is at the top, and on
 * release calls animateTopImage to shrink it back; the activity's zooming flag and pullStartY
 * carry state between events.
 */
package com.ralbemex.credit;

import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

class ShopDetailImageTouchListener implements android.view.View.OnTouchListener {

	final ShopDetailActivity activity;
	final RelativeLayout.LayoutParams params;
	
	ShopDetailImageTouchListener(ShopDetailActivity activity, RelativeLayout.LayoutParams params){
		this.activity = activity;
		this.params = params;
	}
	
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		int offset = 0;
		
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			break;
			
		case MotionEvent.ACTION_MOVE:
			// The start is taken on the first move seen at scroll 0, so that frame has offset 0;
			// later moves keep it.
			if (!activity.zooming) {
				if (activity.scrollView.getScrollY() != 0)
					break;
				
				activity.pullStartY = event.getY();
			}
			// The drag is damped to a fifth: pulling 100 px gives offset 20.
			offset = (int) ((event.getY() - activity.pullStartY) * 0.2);
			if (offset < 0)
				break;
			activity.zooming = true;
			
			
			params.height = (int) (activity.topImgHeight + offset);
			// With 1080 by 540 and offset 20, height becomes 560 and width 1080 + 20 * 2 = 1120.
			params.width = (int) (activity.screenWidth + offset * (activity.screenWidth / activity.topImgHeight));
			activity.topImg.setLayoutParams(params);
			
			return true;
		
		case MotionEvent.ACTION_UP:
			// The flag resets so the next pull records a new start.
			if (activity.zooming) {
				activity.animateTopImage();
				activity.zooming = false;
			}
		}
		
		
		return false;
	}
}
