/*
 * Applies card management results on the UI thread. Messages 0 and 333 both replace the cards list
 * with the List in msg.obj, rebind the adapter and refresh the empty state. Message 0 also shows a
 * toast and sends a refresh broadcast. Message 1048576 shows the text in msg.obj as a toast when
 * it is not null.
 */
package com.ralbemex.credit;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import java.util.List;

class CardManageMessageHandler extends Handler {

	final CardManageActivity activity;

	CardManageMessageHandler(CardManageActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		List newCards;
		switch (msg.what) {
		case 0:// 删除成功，更新列表
			newCards = (List) msg.obj;
			activity.cards.clear();
			activity.cards.addAll(newCards);
			// Setting the same adapter again makes the list view rebuild its rows from the
			// refilled cards list.
			activity.cardListView.setAdapter(activity.cardAdapter);
			Toast.makeText(activity.getApplication(), "删除成功", Toast.LENGTH_SHORT)
					.show();
			activity.updateEmptyState();
			activity.sendBroadcast(new Intent(
					"BCAST_REFRESHCARDLIST_JUSTDB"));
			break;
		case 1048576:
			if (msg.obj != null) {
				Toast.makeText(activity.getApplication(), (CharSequence) msg.obj,
						Toast.LENGTH_SHORT).show();
			}
			break;
		case 333:
			newCards = (List) msg.obj;
			activity.cards.clear();
			activity.cards.addAll(newCards);
			activity.cardListView.setAdapter(activity.cardAdapter);
			activity.updateEmptyState();
			break;
		default:
			break;
		}

	}

}
