package com.ralbemex.adapter;

import android.view.View;

import com.ralbemex.util.AppConfig;

class BillClickListener implements View.OnClickListener {
    final CardManagerAdapter owner;
    final int position;

    BillClickListener(final CardManagerAdapter cardManagerAdapter, final int n) {
        this.owner = cardManagerAdapter;
        this.position = n;
    }

    public void onClick(final View view) {
    	CardManagerAdapter.selectedPosition=position;
    	final String cardUrl=AppConfig.getInstance(owner.context).getDeleteBillUrl();
    	// The id passed in as billId comes from getBankName of the clicked card.
    	CardManagerAdapter.BillLoadTask task=owner.new BillLoadTask(owner.context, owner.handler, cardUrl, owner.cards.get(position).getBankName());
        task.start();
    }
}
