package com.ralbemex.ui;

import android.content.DialogInterface;
import android.view.View;

/**
 * Confirm button handler; hands the dialog to the builder's positive listener, which dismisses it itself.
 */
class ConfirmClickListener implements View.OnClickListener {

    final PopDialog.Builder builder;
    final PopDialog dialog;

    ConfirmClickListener(PopDialog.Builder builder, PopDialog dialog) {
        this.builder = builder;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // The listener must be set before a click. This class does not dismiss the dialog.
        builder.positiveListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
    }
}
