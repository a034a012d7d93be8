/*
 * Closes pickDialog and then calls the activity's pickFromGallery, in that order.
 */
package com.ralbemex.credit;

import android.view.View;

class UpFavorableSubmitListener implements android.view.View.OnClickListener {

	final UpFavorableActivity activity;
	
	UpFavorableSubmitListener(UpFavorableActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		activity.pickDialog.dismiss();
		activity.pickFromGallery();
	}
}
