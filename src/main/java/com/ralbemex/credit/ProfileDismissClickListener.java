/*
 * Dialog button listener that only dismisses its own dialog; the held profile activity is never
 * used.
 */
package com.ralbemex.credit;

import android.content.DialogInterface;

class ProfileDismissClickListener implements DialogInterface.OnClickListener {

    final ProfileActivity activity;

    ProfileDismissClickListener(ProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
