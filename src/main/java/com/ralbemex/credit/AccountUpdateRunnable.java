/*
 * Runnable that, when run, marks the card detail screen busy, hides its update header and shows a
 * success toast.
 */
package com.ralbemex.credit;

class AccountUpdateRunnable implements Runnable {

    final CardDetailHandler holder;

    AccountUpdateRunnable(CardDetailHandler holder) {
        this.holder = holder;
    }

    @Override
    public void run() {
        holder.activity.busy = true;
        holder.activity.hideUpdateHeader();
        holder.activity.showToast("账单更新成功");
    }
}
