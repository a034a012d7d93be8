/*
 * Clears the hint of otherInput while it has focus and sets a fixed hint text back when focus
 * leaves.
 */
package com.ralbemex.credit;

import android.view.View;

class ShopCorrectFocusListener implements View.OnFocusChangeListener {

	final ShopCorrectActivity activity;
	
	ShopCorrectFocusListener(ShopCorrectActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		if (hasFocus) {
			activity.otherInput.setHint(null);
		} else {
			String text = activity.otherInput.getText().toString();
			if (text != null || "".equals(text)) {
				activity.otherInput.setHint("添加优惠详情");
			}
		}
	}

}
