/*
 * Handles a bank row's divider click: two or fewer child views in the detail list set the arrow up
 * and report the row opening to the adapter's toggle listener; more set it down and report
 * closing.
 */
package com.ralbemex.adapter;

import android.view.View;

import com.huishuakapa19.credit.R;

class ExpandClickListener implements View.OnClickListener {

	final BankListAdapter adapter;
	final BankListAdapter.ViewHolder holder;
	final int position;

	ExpandClickListener(BankListAdapter adapter, BankListAdapter.ViewHolder holder, int position) {
		this.adapter = adapter;
		this.holder = holder;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		if (holder.detailList.getChildCount() <= 2) {
			holder.expandArrow.setImageResource(R.drawable.arrow_up);
			adapter.listener.onToggle(position, true);
		} else {
			holder.expandArrow.setImageResource(R.drawable.arrow_down);
			adapter.listener.onToggle(position, false);
		}
	}

}
