/*
 * Click handler for one bank row that, on a tap, hands its captured card to the owning adapter's
 * listener through onBankSelected.
 */
package com.ralbemex.adapter;

import android.view.View;

import com.ralbemex.data.BankCard;

class BankDeleteClickListener implements View.OnClickListener{
    final BankListAdapter2 owner;
    final BankCard bank;

    
    BankDeleteClickListener(BankListAdapter2 bankListAdapter2, BankCard bankCard) {
        owner = bankListAdapter2;
        bank = bankCard;
    }

    public void onClick(View view) {
        owner.listener.onBankSelected(bank);
    }
}
