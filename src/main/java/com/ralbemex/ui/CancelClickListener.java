package com.ralbemex.ui;

import android.content.DialogInterface;
import android.view.View;

/**
 * Cancel button handler; hands the dialog to the builder's negative listener, which dismisses it itself.
 */
class CancelClickListener implements View.OnClickListener {

    final PopDialog.Builder builder;
    final PopDialog dialog;

    CancelClickListener(PopDialog.Builder builder, PopDialog dialog) {
        this.builder = builder;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // The listener must be set before a click. This class does not dismiss the dialog.
        builder.negativeListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
    }
}
