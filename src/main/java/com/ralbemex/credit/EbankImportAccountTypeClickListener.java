/*
 * Item click handler for the account type picker: it shows the chosen type in the label, calls
 * selectAccount with the position and -1 for the other two arguments, then closes the dialog.
 */
package com.ralbemex.credit;

import android.view.View;
import android.widget.AdapterView;

// 选择账号类型时
class EbankImportAccountTypeClickListener implements AdapterView.OnItemClickListener {
	final EbankImportFragment fragment;

	EbankImportAccountTypeClickListener(EbankImportFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		fragment.accountTypeText.setText("账号类型:"
				+ fragment.accountTypes.get(position));
		fragment.selectAccount(-1, -1, position);// 更新账号类型
		fragment.accountTypeDialog.dismiss();
	}

}
