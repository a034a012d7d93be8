/*
 * Starts a screen from the card fragment's host activity when its add button is clicked. It opens
 * the add-credit-card screen if AppConfig reports a login, otherwise the login screen.
 */
package com.ralbemex.credit;

import android.content.Intent;
import android.view.View;

import com.ralbemex.util.AppConfig;

class FragmentCardAddClickListener implements View.OnClickListener {
    final FragmentCard card;

    FragmentCardAddClickListener(FragmentCard card) {
        this.card = card;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        // The login state is read at click time, so a login made after the fragment was created
        // takes effect.
        if (AppConfig.getInstance(card.getActivity()).isLogin()) {
            intent.setClass(card.getActivity(), AddCreditCardActivity.class);
        } else {
            intent.setClass(card.getActivity(), LoginActivity.class);
        }
        card.getActivity().startActivity(intent);
    }
}
