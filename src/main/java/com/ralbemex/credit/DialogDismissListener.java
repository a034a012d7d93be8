/*
 * Dialog button handler that only dismisses the dialog it was clicked in, whichever button fired
 * it.
 */
package com.ralbemex.credit;

import android.content.DialogInterface;

class DialogDismissListener implements DialogInterface.OnClickListener {

	final SettingActivity activity;
	
	DialogDismissListener(SettingActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
