/*
 * Animates the top image from its pulled size back to the activity's screenWidth and topImgHeight,
 * interpolating both on each frame.
 */
package com.ralbemex.credit;

import android.animation.ValueAnimator;
import android.widget.RelativeLayout;

class ShopDetailImageAnimListener implements ValueAnimator.AnimatorUpdateListener {

	final ShopDetailActivity activity;
	final RelativeLayout.LayoutParams params;
	final float startWidth;
	final float startHeight;
	
	ShopDetailImageAnimListener(ShopDetailActivity activity, RelativeLayout.LayoutParams params, float startWidth, float startHeight) {
		this.activity = activity;
		this.params = params;
		this.startWidth = startWidth;
		this.startHeight = startHeight;
	}
	
	@Override
	public void onAnimationUpdate(ValueAnimator animation) {
		// The animated value must be a Float; fraction 0 keeps the start size, 1 reaches the
		// resting size.
		float fraction = (Float) animation.getAnimatedValue();
		
		// Example: start 1200, screen 1080, fraction 0.5 gives 1200 - 120 * 0.5 = 1140.
		params.width = (int) (startWidth - (startWidth - activity.screenWidth) * fraction);
		params.height = (int) (startHeight - (startHeight - activity.topImgHeight) * fraction);
		activity.topImg.setLayoutParams(params);
	}
}
