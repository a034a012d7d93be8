/*
 * Switches the flow view's tip icon to the upward arrow. The toggle listener posts it halfway
 * through the collapse slide.
 */
package com.ralbemex.ui;

import com.huishuakapa19.credit.R;

class FlowViewArrowTopRunnable implements Runnable {
	final FlowViewToggleListener listener;

	FlowViewArrowTopRunnable(FlowViewToggleListener listener) {
		this.listener = listener;
	}

	public void run() {
		listener.flowView.tipView.setImageResource(R.drawable.arrow_top_icon);
	}
}
