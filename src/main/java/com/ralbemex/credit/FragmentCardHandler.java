/*
 * Applies card-list replies to the card fragment. A list reply replaces the shown cards, an error
 * reply may show a toast, and both end the pull-to-refresh. A bank list reply is stored in
 * FragmentCard's static bankList.
 */
package com.ralbemex.credit;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import java.util.List;

class FragmentCardHandler extends Handler {
    final FragmentCard card;

    FragmentCardHandler(FragmentCard card) {
        super();
        this.card = card;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 333:
                card.cardList.stopRefresh();
                final List items = (List) msg.obj;
                // The list is cleared first, so each reply replaces the old cards. A null or empty
                // reply shows the demo cards instead.
                card.cards.clear();
                if (items == null || items.size() == 0) {
                    card.addDemoCards();
                } else {
                    card.cards.addAll(items);
                }
                card.cardAdapter.setCards(card.cards);
                card.cardAdapter.notifyDataSetChanged();
                break;
            case 1048576:
                if (msg.obj != null) {
                    final String msgBody = (String) msg.obj;
                    // Error texts that contain "Exception" are not shown to the user.
                    if (!msgBody.contains("Exception")) {
                        Toast.makeText(card.getActivity(), (CharSequence) msg.obj, Toast.LENGTH_SHORT).show();
                    }
                }
                card.cardList.stopRefresh();
                if (FragmentCard.bankList != null && FragmentCard.bankList.size() == 0) {
                }
                break;
            case 1048581:
                FragmentCard.bankList = (List) msg.obj;
                break;
            default:
                break;
        }
    }
}
