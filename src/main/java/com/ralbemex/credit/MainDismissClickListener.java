/*
 * Dialog button listener that only dismisses its dialog; the held activity is not used by the
 * click.
 */
package com.ralbemex.credit;

import android.content.DialogInterface;

class MainDismissClickListener implements DialogInterface.OnClickListener {
    final MainActivity activity;

    MainDismissClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
