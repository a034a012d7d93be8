/*
 * Closes pickDialog first, then calls the activity's takePhoto, so the dialog is gone before
 * takePhoto runs.
 */
package com.ralbemex.credit;

import android.view.View;

class UpFavorableNextListener implements android.view.View.OnClickListener {

	final UpFavorableActivity activity;
	
	UpFavorableNextListener(UpFavorableActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		activity.pickDialog.dismiss();
		activity.takePhoto();
	}
}
