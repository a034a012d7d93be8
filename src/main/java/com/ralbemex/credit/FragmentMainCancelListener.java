/*
 * Dialog button listener that dismisses the dialog it was clicked on, whichever button was
 * pressed.
 */
package com.ralbemex.credit;

import android.content.DialogInterface;

class FragmentMainCancelListener implements DialogInterface.OnClickListener {
    final FragmentMain main;

    FragmentMainCancelListener(FragmentMain main) {
        this.main = main;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
