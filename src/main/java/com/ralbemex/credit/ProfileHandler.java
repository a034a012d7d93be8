/*
 * Handler for profile replies that always closes the progress dialog, then for code 1048589 shows
 * the error text unless the activity is destroyed.
 */
package com.ralbemex.credit;

import android.os.Handler;
import android.os.Message;

class ProfileHandler extends Handler {

    final ProfileActivity activity;

    ProfileHandler(ProfileActivity activity) {
        this.activity = activity;
    }
    @Override
    public void handleMessage(Message msg) {
        if (activity.progressDialog != null) {
            if (activity.progressDialog.isShowing()) {
                activity.progressDialog.dismiss();
            }
        }
        switch (msg.what) {
            case 1048589: {
                // Skipping once destroyed avoids touching a screen that is gone; otherwise msg.obj
                // must be a String.
                if(activity.destroyed) {
                    break;
                }
                String errorMsg = (String) msg.obj;
                activity.showUploadError(errorMsg);
                break;
            }
            default:
                break;
        }
    }
}
