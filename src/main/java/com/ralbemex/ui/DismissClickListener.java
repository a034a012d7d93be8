/*
 * Click listener that dismisses the PopDialog it was built with; PopDialog.Builder attaches it to
 * the close view when cancelable is set.
 */
package com.ralbemex.ui;

import android.view.View;

class DismissClickListener implements View.OnClickListener {

    final PopDialog.Builder builder;
    final PopDialog dialog;

    DismissClickListener(PopDialog.Builder builder, PopDialog dialog) {
        this.builder = builder;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();

    }
}
