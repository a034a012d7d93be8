/*
 * Click listener for the pick dialog's cancel choice: it closes the dialog and starts no photo
 * source.
 */
package com.ralbemex.credit;

import android.view.View;

class ProfileDismissOnlyListener implements View.OnClickListener {

    final ProfileActivity activity;

    ProfileDismissOnlyListener(ProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // 取消
        activity.pickDialog.dismiss();
    }
}
