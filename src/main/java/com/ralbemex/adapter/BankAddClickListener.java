/*
 * Click handler for one bank row that, on a tap, hands its captured card to the owning adapter's
 * listener through onBankDelete.
 */
package com.ralbemex.adapter;

import android.view.View;

import com.ralbemex.data.BankCard;

class BankAddClickListener implements View.OnClickListener{
    final BankListAdapter2 owner;
    final BankCard bank;

    
    BankAddClickListener(BankListAdapter2 bankListAdapter2, BankCard bankCard) {
        owner = bankListAdapter2;
        bank = bankCard;
    }

    public void onClick(View view) {
        owner.listener.onBankDelete(bank);
    }
}
