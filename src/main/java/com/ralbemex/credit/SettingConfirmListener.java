package com.ralbemex.credit;

import android.content.DialogInterface;

import com.ralbemex.util.AppUtils;

/**
 * Closes the dialog first, then opens the stored text as a URL.
 */
class SettingConfirmListener implements DialogInterface.OnClickListener {

	final SettingActivity activity;
	final String text;
	
	SettingConfirmListener(SettingActivity activity, String text) {
		this.activity = activity;
		this.text = text;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		AppUtils.openUrl(activity, text);
	}
}
