package com.ralbemex.credit;

import android.view.View;
import android.widget.TextView;

import com.ralbemex.data.BankCatalog;

/**
 * Handles a tap on one bank cell: picks the bank, resets the login form and opens it.
 */
class EbankImportBankItemClickListener implements View.OnClickListener {

	final EbankImportFragment.BankGridAdapter adapter;
	final TextView textView;
	final int position;

	EbankImportBankItemClickListener(EbankImportFragment.BankGridAdapter adapter,
			TextView textView, int position) {
		this.adapter = adapter;
		this.textView = textView;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		// The bank code is looked up from the cell's visible text, so the label must match a
		// catalogue name.
		adapter.fragment.bankId = BankCatalog.getIdByName(textView.getText().toString());
		adapter.fragment.loadAuthCode();
		// Input from the previously chosen bank is cleared so it is not sent with the new bank.
		adapter.fragment.usernameEdit.setText(null);
		adapter.fragment.passwordEdit.setText(null);
		adapter.fragment.authCodeEdit.setText(null);
		adapter.fragment.authCodeImage.setImageDrawable(null);
		adapter.fragment.authCodeOverdueTime.setVisibility(View.GONE);
		adapter.fragment.authCodeOverdueText.setVisibility(View.GONE);
		adapter.fragment.contentFrame
				.bringChildToFront(adapter.fragment.selectBankContainer);
		// The choice is completed here: the header shows the bank and the grid gives way to the
		// login form for the bank's first login and account type.
		adapter.fragment.selectBankText.setText(textView.getText());
		adapter.fragment.selectBankLogo.setVisibility(View.VISIBLE);
		adapter.fragment.selectBankLogo.setImageResource(BankCatalog.getLogoById(adapter.fragment.bankId));
		adapter.fragment.ebankImportLayout.setVisibility(View.GONE);
		EbankImportFragment.isLoginPending = true;
		adapter.fragment.loginContainer.setVisibility(View.VISIBLE);
		adapter.fragment.lastAnimatedIndex = position;
		adapter.fragment.selectAccount(position, 0, 0);
	}

}
