/*
 * Clears the flow view's scrolling flag through the toggle listener. It is posted slideDuration ms
 * after every toggle click.
 */
package com.ralbemex.ui;

class FlowViewToggleEnableRunnable implements Runnable {
	final FlowViewToggleListener listener;

	FlowViewToggleEnableRunnable(FlowViewToggleListener listener) {
		this.listener = listener;
	}

	public void run() {
		listener.flowView.scrolling = false;
	}
}
