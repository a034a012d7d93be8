/*
 * Reopens the bank grid while a login form is pending. It sets the overshoot flag, brings the grid
 * to the front, refreshes the adapter, clears the pending flag and hides the logo. A tap with no
 * pending login does nothing.
 */
package com.ralbemex.credit;

import android.view.View;

class EbankImportReselectClickListener implements View.OnClickListener {

	final EbankImportFragment fragment;

	EbankImportReselectClickListener(EbankImportFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		if (EbankImportFragment.isLoginPending) {
			EbankImportFragment.useOvershootAnim = true;
			fragment.ebankImportLayout.setVisibility(View.VISIBLE);
			fragment.contentFrame.bringChildToFront(fragment.ebankImportLayout);
			fragment.bankAdapter.notifyDataSetChanged();
			EbankImportFragment.isLoginPending = false;
			fragment.selectBankLogo.setVisibility(View.GONE);
		}
	}

}
