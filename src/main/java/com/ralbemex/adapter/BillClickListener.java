/*
 * Handles a tap on a card row's bill control by recording the row and starting a background
 * request that asks the server to delete that card's bill.
 */
package com.ralbemex.adapter;

import android.view.View;

import com.ralbemex.util.AppConfig;

class BillClickListener implements View.OnClickListener {
    final CardManagerAdapter owner;
    final int position;

    BillClickListener(final CardManagerAdapter cardManagerAdapter, final int position) {
        this.owner = cardManagerAdapter;
        this.position = position;
    }

    public void onClick(final View view) {
    	// Stored in a static field so that RefreshRunnable, run after the request succeeds, knows
    	// which row to remove.
    	CardManagerAdapter.selectedPosition=position;
    	final String deleteBillUrl=AppConfig.getInstance(owner.context).getDeleteBillUrl();
    	// The card's bank name is sent as the billId, and the same value is later used to delete
    	// the local record.
    	CardManagerAdapter.BillLoadTask task=owner.new BillLoadTask(owner.context, owner.handler, deleteBillUrl, owner.cards.get(position).getBankName());
        task.start();
    }
}
