/*
 * Item-click listener holding a ProgressQueryActivity; its onItemClick body is empty, so a row
 * click has no effect here.
 */
package com.ralbemex.credit;

import android.view.View;
import android.widget.AdapterView;

class ProgressQueryItemClickListener implements
		android.widget.AdapterView.OnItemClickListener {

	final ProgressQueryActivity activity;
	
	ProgressQueryItemClickListener(ProgressQueryActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
	}
}
