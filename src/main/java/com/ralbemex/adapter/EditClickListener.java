/*
 * Handles taps on the trailing add row: outside edit mode it asks the listener to enter it, and
 * when already editing it does nothing.
 */
package com.ralbemex.adapter;

import android.view.View;

class EditClickListener implements View.OnClickListener{
    final BankListAdapter2 owner;

    EditClickListener(BankListAdapter2 bankListAdapter2) {
        owner = bankListAdapter2;
    }

    public void onClick(View view) {
        if (!owner.editing)
        {
            // Only reports the request; editing changes only once the listener calls setEditing on
            // the adapter.
            owner.listener.onEditModeChanged(true);
            return;
        }
    }
}
