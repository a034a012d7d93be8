/*
 * Click handler for the card detail update dialog: it clears the activity's busy flag, hides the
 * update header and then dismisses the dialog.
 */
package com.ralbemex.credit;

import android.view.View;

class CardDetailDialogClickListener implements View.OnClickListener {

	final CardDetailActivity activity;

	CardDetailDialogClickListener(CardDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.busy = false;
		if (!activity.busy) {
			activity.hideUpdateHeader();
		}
		activity.updateDialog.dismiss();
	}

}
