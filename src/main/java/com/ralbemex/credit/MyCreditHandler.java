/*
 * Handler for the credit entry screen. Each of codes 1048576, 1048581 and 1048589 sets RESULT_OK
 * and finishes, returning to whoever started it for a result, such as the intro's request 2002.
 */
package com.ralbemex.credit;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

class MyCreditHandler extends Handler {
    final MyCreditActivity activity;

    MyCreditHandler(MyCreditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (activity.progressDialog != null) {
            if (activity.progressDialog.isShowing()) {
                // The dialog is dismissed, as the handled codes finish the screen; show() brings it
                // back later.
                activity.progressDialog.dismiss();
            }
        }
        // Even 1048576 reports RESULT_OK, so the caller cannot tell these codes apart from the
        // result code; any other code leaves the screen open.
        switch (msg.what) {
            case 1048576: {
                activity.setResult(Activity.RESULT_OK);
                activity.finish();
                break;
            }
            case 1048581: {
                activity.setResult(Activity.RESULT_OK);
                activity.finish();
                break;
            }
            case 1048589: {
                activity.setResult(Activity.RESULT_OK);
                activity.finish();
                break;
            }
            default:
                break;
        }
    }
}
