/*
 * Switches the flow view's tip icon to the downward arrow. The toggle listener posts it halfway
 * through the expand slide.
 */
package com.ralbemex.ui;

import com.huishuakapa19.credit.R;

class FlowViewArrowBottomRunnable implements Runnable {
	final FlowViewToggleListener listener;

	FlowViewArrowBottomRunnable(FlowViewToggleListener listener) {
		this.listener = listener;
	}

	public void run() {
		listener.flowView.tipView
				.setImageResource(R.drawable.arrow_bottom_icon);
	}
}
