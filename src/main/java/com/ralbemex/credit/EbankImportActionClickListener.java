/*
 * Click handler that asks the e-bank import fragment to load a new auth code each time its view is
 * tapped.
 */
package com.ralbemex.credit;

import android.view.View;

class EbankImportActionClickListener implements View.OnClickListener {

	final EbankImportFragment fragment;

	EbankImportActionClickListener(EbankImportFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		fragment.loadAuthCode();
	}

}
