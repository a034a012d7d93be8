/*
 * Positive-button handler for a settings dialog: it closes the dialog, then opens the URL given at
 * construction through AppUtils.openUrl.
 */
package com.ralbemex.credit;

import android.content.DialogInterface;

import com.ralbemex.util.AppUtils;

class SettingConfirmListener implements DialogInterface.OnClickListener {

	final SettingActivity activity;
	final String url;
	
	SettingConfirmListener(SettingActivity activity, String url) {
		this.activity = activity;
		this.url = url;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		AppUtils.openUrl(activity, url);
	}
}
