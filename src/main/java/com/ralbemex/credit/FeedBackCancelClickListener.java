/*
 * Dialog button handler that closes the picture dialog first, then calls pickPhoto on the
 * activity.
 */
package com.ralbemex.credit;

import android.view.View;

class FeedBackCancelClickListener implements View.OnClickListener {

	final FeedBackActivity activity;

	FeedBackCancelClickListener(FeedBackActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.takePictureDialog.dismiss();
		activity.pickPhoto();
	}

}
