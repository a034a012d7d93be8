/*
 * Expands or collapses a flow view over a list on click. If the list is no taller than the
 * collapsed height, the view slides back to scroll 0 and the list fills its parent. Otherwise the
 * view slides up so only collapsedHeight remains visible. Each branch swaps the arrow icon halfway
 * through the slide, and clicks are ignored while scrolling is set.
 */
package com.ralbemex.ui;

import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

class FlowViewToggleListener implements View.OnClickListener {

	final FlowView flowView;
	final ListView listView;

	FlowViewToggleListener(FlowView flowView, ListView listView) {
		this.flowView = flowView;
		this.listView = listView;
	}

	@Override
	public void onClick(View view) {
		// Posted before the scrolling check, so scrolling is cleared after slideDuration ms in
		// any case.
		new Handler().postDelayed(new FlowViewToggleEnableRunnable(this),
				flowView.slideDuration);
		if (flowView.scrolling)
			return;
		// The list height shows the current state: at or below the collapsed height means
		// collapsed, so this click expands.
		if (listView.getHeight() <= flowView
				.dpToPx(flowView.collapsedHeight)) {
			flowView.fixedListHeight = true;
			flowView.slideTo(flowView.getScrollY(),
					-flowView.getScrollY(), flowView.slideDuration);
			// Letting the list match its parent undoes the collapsed height; requestLayout applies
			// the change.
			listView.getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;
			flowView.requestLayout();
			new Handler()
					.postDelayed(
							new FlowViewArrowBottomRunnable(this),
							flowView.slideDuration / 2);
		} else {
			flowView.fixedListHeight = false;
			// Passes the collapsed height in px minus the measured height; e.g. 60 dp at density 2
			// is 120 px, so a 500 px view gives 120 − 500 = −380.
			flowView.slideTo(flowView.getScrollY(),
					flowView
							.dpToPx(flowView.collapsedHeight)
							- flowView.getMeasuredHeight(),
					flowView.slideDuration);
			new Handler().postDelayed(
					new FlowViewArrowTopRunnable(this),
					flowView.slideDuration / 2);
		}
	}

}
