/*
 * Dialog button listener that dismisses the upgrade dialog and opens the version's download URL
 * with false as the second argument.
 */
package com.ralbemex.credit;

import android.content.DialogInterface;

import com.ralbemex.data.AppVersion;

class MainCancelClickListener implements DialogInterface.OnClickListener {
    final AppVersion data;
    final MainActivity activity;

    MainCancelClickListener(MainActivity activity, AppVersion data) {
        this.activity = activity;
        this.data = data;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Unlike the confirm listener, this one dismisses the dialog itself before opening the
        // URL.
        dialog.dismiss();
        activity.openDownloadUrl(data.getUrl(), false);
    }
}
