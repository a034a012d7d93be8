/*
 * Success clears the activity's verifyRequired flag and hides the auth code in updateDialog;
 * failure leaves both unchanged.
 */
package com.ralbemex.credit;

import com.ralbemex.network.BankLogoLoader;

class CardDetailCallback implements BankLogoLoader.LoadCallback {

	final CardDetailActivity activity;
	
	CardDetailCallback(CardDetailActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onSuccess() {
		activity.verifyRequired = false;
		activity.updateDialog.hideAuthCode();
	}

	@Override
	public void onFailure() {
	}

}
