/*
 * Measures the bank selection container after layout and stores its width in offsetY and its
 * height in containerHeight. It then unregisters itself, so later layouts leave those values
 * unchanged.
 */
package com.ralbemex.credit;

import android.os.Build;
import android.view.ViewTreeObserver;

class EbankImportLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

	final EbankImportFragment fragment;

	EbankImportLayoutListener(EbankImportFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onGlobalLayout() {
		fragment.offsetY = fragment.selectBankContainer.getMeasuredWidth();
		fragment.containerHeight = fragment.selectBankContainer
				.getMeasuredHeight();
		// The older method name is used up to JELLY_BEAN, and the newer one above it.
		if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.JELLY_BEAN) {
			fragment.selectBankContainer.getViewTreeObserver()
					.removeGlobalOnLayoutListener(this);
		} else {
			fragment.selectBankContainer.getViewTreeObserver()
					.removeOnGlobalLayoutListener(this);
		}
	}

}
