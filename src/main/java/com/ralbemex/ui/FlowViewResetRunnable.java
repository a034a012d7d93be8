/*
 * When run, clears the flow view's scrolling flag so the next toggle is accepted.
 */
package com.ralbemex.ui;

class FlowViewResetRunnable implements Runnable {
	final FlowView view;

	FlowViewResetRunnable(FlowView view) {
		this.view = view;
	}

	public void run() {
		view.scrolling = false;
	}
}
