/*
 * Reacts to status messages for the card detail screen by updating fields, the header and the
 * adapters of the activity it holds. Every message first closes the loading dialog, then is
 * handled by its what code. The progress codes post statusQueryRunnable again after one second, so
 * polling keeps going until a code ends it. busy stays true while work is pending and becomes
 * false when a step finishes or fails. Code 4 starts a fresh card-list fetch on activity.handler
 * and requests the bill details again.
 */
package com.ralbemex.credit;

import android.os.Handler;
import android.os.Message;

import com.ralbemex.data.CardData;
import com.ralbemex.network.CardListThread;
import com.ralbemex.util.AppConfig;

import java.util.ArrayList;
import java.util.List;

class CardDetailHandler extends Handler {
    final CardDetailActivity activity;

    CardDetailHandler(CardDetailActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        // This runs before the switch, so every message closes the loading dialog, including codes
        // the switch ignores. The null check covers a dialog that was never created.
        if (activity.loadingDialog != null) {
            if (activity.loadingDialog.isShowing()) {
                activity.loadingDialog.dismiss();
            }
        }
        switch (msg.what) {
            // Stores the task id, keeps the screen busy; statusQueryRunnable runs a second later.
            case 400:
                activity.taskId = (String) msg.obj;
                activity.busy = true;
                activity.handler.postDelayed(activity.statusQueryRunnable, 1000L);
                break;
            // Ends polling on failure. It clears busy and requiresAccount, hides the header and
            // creates the update dialog. It then shows the message text, or a fixed parse-error
            // text when obj is null.
            case 3:
                activity.busy = false;
                activity.hideUpdateHeader();
                activity.requiresAccount = false;
                activity.createUpdateDialog();
                if (msg.obj != null) {
                    final String text = (String) msg.obj;
                    activity.showToast(text);
                } else {
                    activity.showToast("解析异常请重试");

                }
                break;
            // Codes 0, 1 and 2 are progress steps. Each updates the header title and posts
            // statusQueryRunnable again after one second.
            case 0:
                activity.busy = true;
                activity.updateHeader.setTitle("登录中……");
                activity.handler.postDelayed(activity.statusQueryRunnable, 1000L);
                break;
            case 1:
                activity.busy = true;
                activity.updateHeader.setTitle("登录成功……");
                activity.handler.postDelayed(activity.statusQueryRunnable, 1000L);
                break;
            case 2:
                activity.busy = true;
                activity.updateHeader.setTitle("解析账单中……");
                activity.handler.postDelayed(activity.statusQueryRunnable, 1000L);
                break;
            // After a successful update both the card list and the bills are requested again,
            // so busy stays true.
            case 4:
                activity.busy = true;
                activity.hideUpdateHeader();
                activity.showToast("账单更新成功");
                String userCardInfoUrl = AppConfig.getInstance(activity.getApplication()).getUserCardInfoUrl();
                new CardListThread(activity.getApplication(), activity.handler, userCardInfoUrl).start();
                // 账单更新成功的话需要重新获取账单明细
                activity.requestBillDetail();
                break;
            case 300:
                // Only an arg1 of 0 asks for a new captcha. Any other value just clears busy.
                if (msg.arg1 == 0) {
                    activity.refreshCaptcha();
                }
                activity.busy = false;
                break;
            case 304:

                // msg.obj may hold the bill groups or an error string. A string makes the
                // ArrayList cast throw, and the catch shows the string as a toast. A null or empty
                // list leaves the adapter unchanged.
                try {
                    final ArrayList uscBills = (ArrayList) msg.obj;
                    if (uscBills != null && uscBills.size() > 0) {
                        activity.billsAdapter.setGroups(uscBills);
                        activity.billsAdapter.notifyDataSetChanged();
                        // Only the first group is expanded, and only when the list has rows.
                        if (activity.billsList.getCount() > 0) {
                            activity.billsList.expandGroup(0);
                        }
                    }
                    activity.busy = false;
                } catch (Exception e) {
                    if (msg.obj != null) {
                        final String text = (String) msg.obj;
                        activity.showToast(text);
                    }
                    activity.busy = false;
                }
                break;
            case 333:
                // Replaces cardData with each fetched entry whose bank name matches the current
                // card's bank name, and shows it as the only card. If several entries match, each
                // one replaces the adapter's list in turn, so the last match is shown.
                final List<CardData> result = (List<CardData>) msg.obj;
                for (CardData info : result) {
                    if (info.getBankName().equals(activity.cardData.getBankName())) {
                        activity.cardData = info;
                        final ArrayList<CardData> data = new ArrayList<CardData>();
                        data.add(activity.cardData);
                        activity.cardInfoAdapter.setCards(data);
                        activity.cardInfoAdapter.notifyDataSetChanged();
                    }
                }

                activity.busy = false;
                break;

            case 405:
                // Handing on waits two seconds before AccountUpdateRunnable runs.
                activity.handler.postDelayed(new AccountUpdateRunnable(this), 2000L);
                break;
            // Shows the error text when there is one, then hides the header and clears busy.
            // Unlike code 3, it does not change requiresAccount or open the update dialog.
            case 1048576:
                if (msg.obj != null) {
                    activity.showToast((String) msg.obj);
                }
                activity.hideUpdateHeader();
                activity.busy = false;
                break;
            default:
                break;
        }
    }
}
