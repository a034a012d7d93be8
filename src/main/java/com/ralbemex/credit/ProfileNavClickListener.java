/*
 * Click listener for the pick dialog's camera choice: closes the dialog, then starts taking a
 * photo.
 */
package com.ralbemex.credit;

import android.view.View;

class ProfileNavClickListener implements View.OnClickListener {

    final ProfileActivity activity;

    ProfileNavClickListener(ProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // 拍照
        activity.pickDialog.dismiss();
        activity.takePhoto();
    }
}
