/*
 * Dialog button listener that dismisses its dialog, then calls uploadAvatar on the profile
 * activity.
 */
package com.ralbemex.credit;

import android.content.DialogInterface;

class ProfileLogoutClickListener implements DialogInterface.OnClickListener {

    final ProfileActivity activity;

    ProfileLogoutClickListener(ProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        activity.uploadAvatar();
    }
}
