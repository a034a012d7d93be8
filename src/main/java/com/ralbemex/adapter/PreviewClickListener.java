/*
 * Opens the card detail screen for the card bound to a swipe row's preview control.
 */
package com.ralbemex.adapter;

import android.content.Intent;
import android.view.View;

import com.ralbemex.credit.CardDetailActivity;
import com.ralbemex.data.CardData;

class PreviewClickListener implements View.OnClickListener {
    final CardManagerAdapter owner;
    final CardData card;

    PreviewClickListener(final CardManagerAdapter cardManagerAdapter, final CardData card) {
        this.owner = cardManagerAdapter;
        this.card = card;
    }

    public void onClick(final View view) {
        final Intent intent = new Intent();
        intent.setClass(this.owner.context, CardDetailActivity.class);
        // FLAG_ACTIVITY_NEW_TASK is required when the context is not an
        // Activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Uses the same CARDINFO_KEY extra that CardItemClickListener sends to the detail screen.
        intent.putExtra("CARDINFO_KEY", this.card);
        this.owner.context.startActivity(intent);
    }
}
