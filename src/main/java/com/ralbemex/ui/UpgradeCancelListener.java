/*
 * Turns a click on the upgrade dialog's cancel control into the builder's negative callback,
 * passing the dialog and BUTTON_NEGATIVE.
 */
package com.ralbemex.ui;

import android.content.DialogInterface;
import android.view.View;

class UpgradeCancelListener implements View.OnClickListener {
    final UpgradeDialog.Builder builder;
    final UpgradeDialog dialog;

    UpgradeCancelListener(UpgradeDialog.Builder builder, UpgradeDialog dialog) {
        this.builder = builder;
        this.dialog = dialog;
    }

    public void onClick(View view) {
        // The dialog stays open unless the listener closes it.
        builder.negativeListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
    }
}
