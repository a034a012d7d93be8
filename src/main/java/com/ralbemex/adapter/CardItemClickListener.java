/*
 * Opens the card detail screen for a tapped card, or the login screen when the card needs a
 * logged-in user and nobody is logged in; the card travels in the intent under CARDINFO_KEY either
 * way.
 */
package com.ralbemex.adapter;

import android.content.Intent;
import android.view.View;

import com.ralbemex.credit.CardDetailActivity;
import com.ralbemex.credit.LoginActivity;
import com.ralbemex.data.CardData;
import com.ralbemex.util.AppConfig;

class CardItemClickListener implements View.OnClickListener {
    final CardListAdapter adapter;
    final CardData card;

    CardItemClickListener(final CardListAdapter cardListAdapter, final CardData data) {
        adapter = cardListAdapter;
        card = data;
    }

    public void onClick(final View view) {
        final Intent intent = new Intent();
        // An apply status of "1" opens the detail screen without checking login; any other status
        // requires AppConfig to report a login.
        if ("1".equals(card.getApplyStatus())) {
            intent.setClass(adapter.context, CardDetailActivity.class);
            intent.putExtra("CARDINFO_KEY", card);
            adapter.context.startActivity(intent);
        }
        else if (AppConfig.getInstance(adapter.context).isLogin()) {
            intent.setClass(adapter.context, CardDetailActivity.class);
            intent.putExtra("CARDINFO_KEY", card);
            adapter.context.startActivity(intent);
        }
        else {
            // The card is still passed so the login screen receives the same extra as the detail
            // screen would.
            intent.setClass(adapter.context, LoginActivity.class);
            intent.putExtra("CARDINFO_KEY", card);
            adapter.context.startActivity(intent);
        }
    }
}
