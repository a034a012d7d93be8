/*
 * Click handler that only closes the activity's pickDialog, with no further action.
 */
package com.ralbemex.credit;

import android.view.View;

class UpFavorableDismissListener implements android.view.View.OnClickListener {

	final UpFavorableActivity activity;
	
	UpFavorableDismissListener(UpFavorableActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		activity.pickDialog.dismiss();
	}
}
