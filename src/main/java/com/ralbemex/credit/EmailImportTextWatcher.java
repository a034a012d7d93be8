/*
 * Watches the email field and, after every edit, passes the whole current text to updateMailHint;
 * the other two callbacks do nothing.
 */
package com.ralbemex.credit;

import android.text.Editable;
import android.text.TextWatcher;

class EmailImportTextWatcher implements TextWatcher {

	final EmailImportFragment fragment;

	EmailImportTextWatcher(EmailImportFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		fragment.updateMailHint(s.toString());
	}

}
