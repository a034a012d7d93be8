/*
 * Click listener that dismisses the feedback activity's take-picture dialog when the view is
 * tapped.
 */
package com.ralbemex.credit;

import android.view.View;

class FeedBackDismissListener implements View.OnClickListener {
    final FeedBackActivity activity;

    FeedBackDismissListener(FeedBackActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.takePictureDialog.dismiss();
    }
}
