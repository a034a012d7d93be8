/*
 * Turns a click on the upgrade dialog's confirm image into the builder's positive callback,
 * passing the dialog and BUTTON_POSITIVE.
 */
package com.ralbemex.ui;

import android.content.DialogInterface;
import android.view.View;

class UpgradeConfirmListener implements View.OnClickListener {
    final UpgradeDialog.Builder builder;
    final UpgradeDialog dialog;

    UpgradeConfirmListener(UpgradeDialog.Builder builder, UpgradeDialog dialog) {
        this.builder = builder;
        this.dialog = dialog;
    }

    public void onClick(View view) {
        // The dialog is not dismissed here.
        builder.positiveListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
    }
}
