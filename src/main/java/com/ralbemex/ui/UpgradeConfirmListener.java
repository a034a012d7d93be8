package com.ralbemex.ui;

import android.content.DialogInterface;
import android.view.View;

/**
 * Sends a confirm tap to the builder's positive listener as the positive button.
 */
class UpgradeConfirmListener implements android.view.View.OnClickListener {
    final UpgradeDialog.Builder builder;
    final UpgradeDialog dialog;

    UpgradeConfirmListener(com.ralbemex.ui.UpgradeDialog.Builder builder1, UpgradeDialog upgradedialog) {
        builder = builder1;
        dialog = upgradedialog;
    }

    public void onClick(View view) {
        // The dialog is not dismissed here.
        builder.positiveListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
    }
}
