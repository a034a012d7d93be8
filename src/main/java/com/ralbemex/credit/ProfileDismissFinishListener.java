/*
 * Click listener that closes the profile's pick dialog and then starts picking from the gallery.
 */
package com.ralbemex.credit;

import android.view.View;

class ProfileDismissFinishListener implements View.OnClickListener {

    final ProfileActivity activity;

    ProfileDismissFinishListener(ProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // 选择相册
        activity.pickDialog.dismiss();
        activity.pickFromGallery();
    }
}
