/*
 * Closes the picture dialog first, then calls the activity's takePhoto, as the other button does
 * with pickPhoto.
 */
package com.ralbemex.credit;

import android.view.View;

class FeedBackConfirmClickListener implements View.OnClickListener {

	final FeedBackActivity activity;

	FeedBackConfirmClickListener(FeedBackActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.takePictureDialog.dismiss();
		activity.takePhoto();
	}

}
