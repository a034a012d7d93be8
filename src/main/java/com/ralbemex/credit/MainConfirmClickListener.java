/*
 * Dialog button listener that opens the version's download URL with true as the second argument
 * and does not dismiss the dialog itself.
 */
package com.ralbemex.credit;

import android.content.DialogInterface;

import com.ralbemex.data.AppVersion;

class MainConfirmClickListener implements DialogInterface.OnClickListener {
    final MainActivity activity;
    final AppVersion data;

    MainConfirmClickListener(MainActivity activity, AppVersion data) {
        this.activity = activity;
        this.data = data;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.openDownloadUrl(data.getUrl(), true);
    }
}
