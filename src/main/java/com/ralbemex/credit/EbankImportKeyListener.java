/*
 * Key listener that only logs each key code and returns false, so the view still handles every key
 * itself.
 */
package com.ralbemex.credit;

import android.util.Log;
import android.view.KeyEvent;
import android.view.View;

class EbankImportKeyListener implements View.OnKeyListener {

	final EbankImportFragment fragment;

	EbankImportKeyListener(EbankImportFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		Log.d("EbankImportFragment", "keyCode=" + keyCode);
		return false;
	}

}
