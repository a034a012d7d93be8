/*
 * Receives item clicks from a flow view's list and takes no action on them; the flow view is held
 * only as a reference.
 */
package com.ralbemex.ui;

import android.view.View;
import android.widget.AdapterView;

class FlowViewItemClickListener implements AdapterView.OnItemClickListener {
	final FlowView flowView;

	FlowViewItemClickListener(FlowView flowView) {
		this.flowView = flowView;
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
	}
}
