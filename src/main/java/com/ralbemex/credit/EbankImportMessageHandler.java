/*
 * Applies background results to the e-bank import fragment on the UI thread. A bank list fills the
 * grid, a login check result either logs in or opens the import screen, and the two countdown
 * codes update their timer labels.
 */
package com.ralbemex.credit;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import java.util.List;

class EbankImportMessageHandler extends Handler {

	final EbankImportFragment fragment;

	EbankImportMessageHandler(EbankImportFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case 1048581:
			fragment.bankList = (List) msg.obj;
			fragment.showBankGrid();
			break;
		case 1048582:
			int resultCode = msg.arg1;
			// Only an arg1 of 1 hides the form and starts the login thread; any other value opens
			// the import screen with an empty Bundle.
			if (resultCode == 1) {
				fragment.nextStepView.setVisibility(View.VISIBLE);
				fragment.loginContainer.setVisibility(View.GONE);
				fragment.startLoginThread();
			} else {
				Bundle args = new Bundle();
				fragment.startImportActivity(args);
			}
			break;
		case 60:
			int second = msg.arg1;
			fragment.mobileAuthCodeOverdueText.setText(second + "S");
			// At 0 the seconds text is replaced by the prompt to fetch the code again.
			if (second == 0) {
				fragment.mobileAuthCodeOverdueText.setText("重新获取");
			}
			break;
		case 300:
			int secondsLeft = msg.arg1;
			fragment.authCodeOverdueTime.setText("" + secondsLeft);
			break;
		case 1048576:
			fragment.showNetworkError();
			break;
		}
	}

}
