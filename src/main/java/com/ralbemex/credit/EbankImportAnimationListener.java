package com.ralbemex.credit;

import android.view.View;
import android.view.animation.Animation;
import android.widget.LinearLayout;

import com.huishuakapa19.credit.R;

import java.util.List;

/**
 * Drives one bank cell's animation; the listener whose index equals lastAnimatedIndex completes
 * the selection.
 */
class EbankImportAnimationListener implements Animation.AnimationListener {

	final EbankImportFragment fragment;
	final List<String> items;
	final int index;
	final int imageRes;
	final int width;
	final int height;
	final String bankName;

	EbankImportAnimationListener(EbankImportFragment fragment,
			List<String> items, int index, int imageRes, int width, int height,
			String bankName) {
		this.fragment = fragment;
		this.items = items;
		this.index = index;
		this.imageRes = imageRes;
		this.width = width;
		this.height = height;
		this.bankName = bankName;
	}

	@Override
	public void onAnimationStart(Animation animation) {
		// Counts started animations; when it reaches the item count the cycle is over and the
		// counter resets to 0.
		fragment.startedAnimCount++;
		// During the overshoot (reselect) phase the chosen bank's label, background and login form
		// are cleared, unless a bank has been tapped since.
		if (EbankImportFragment.useOvershootAnim && !EbankImportFragment.isLoginPending) {
			fragment.selectBankText.setText("");
			fragment.setBackgroundCompat(fragment.selectBankLayout, null);
			fragment.loginContainer.setVisibility(View.GONE);
		}
		// After the last item starts, the placeholder prompt is restored (unless a bank has been
		// tapped meanwhile) and the overshoot flag is turned off.
		if (fragment.startedAnimCount == items.size()) {
			if (!EbankImportFragment.isLoginPending) {
				fragment.selectBankText.setText("选择银行");
				fragment.selectBankLogo.setImageDrawable(null);
				fragment.setBackgroundCompat(fragment.selectBankLayout, null);
			}
			EbankImportFragment.useOvershootAnim = false;
			fragment.startedAnimCount = 0;
		}
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		// Only in the anticipate phase set by a bank click does the tapped bank fill the header.
		if (EbankImportFragment.useAnticipateAnim && fragment.lastAnimatedIndex == index) {
			fragment.selectBankText.setText(items.get(index));
			fragment.selectBankLogo.setVisibility(View.VISIBLE);
			fragment.selectBankLogo.setImageResource(imageRes);
			LinearLayout.LayoutParams bankLayoutParam = new LinearLayout.LayoutParams(width, height);
			fragment.selectBankLayout.setLayoutParams(bankLayoutParam);
			fragment.setBackgroundCompat(fragment.selectBankLayout,
					fragment.getResources().getDrawable(
							R.drawable.ebank_import_reselect_border));
			// Only the clicked bank's listener opens the login form and records the bank id.
			if (fragment.lastAnimatedIndex == index) {
				fragment.ebankImportLayout.setVisibility(View.GONE);
				EbankImportFragment.isLoginPending = true;
				fragment.loginContainer.setVisibility(View.VISIBLE);
				fragment.bankId = bankName;
				fragment.selectAccount(index, 0, 0);
			}
		}
		// The clicked bank's listener resets both phase flags once its animation ends.
		if (fragment.lastAnimatedIndex == index) {
			EbankImportFragment.useOvershootAnim = false;
			EbankImportFragment.useAnticipateAnim = false;
		}
	}

	@Override
	public void onAnimationRepeat(Animation animation) {

	}

}
