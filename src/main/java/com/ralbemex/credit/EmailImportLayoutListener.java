/*
 * After the first layout it removes itself and sets the email field's dropdown width to the import
 * layout's measured width. It also shifts the dropdown left by the field's left margin; for
 * example, a 16 px margin gives an offset of -16.
 */
package com.ralbemex.credit;

import android.view.ViewGroup;
import android.view.ViewTreeObserver;

class EmailImportLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

	final EmailImportFragment fragment;

	EmailImportLayoutListener(EmailImportFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onGlobalLayout() {
		fragment.emailImportLayout.getViewTreeObserver()
				.removeGlobalOnLayoutListener(this);
		ViewGroup.MarginLayoutParams param = (ViewGroup.MarginLayoutParams) fragment.emailUsername
				.getLayoutParams();
		fragment.emailUsername.setDropDownWidth(fragment.emailImportLayout
				.getMeasuredWidth());
		fragment.emailUsername
				.setDropDownHorizontalOffset(0 - param.leftMargin);
	}

}
