/*
 * Removes the row recorded in CardManagerAdapter.selectedPosition through the task's adapter, run
 * on the handler after a successful delete.
 */
package com.ralbemex.adapter;

class RefreshRunnable implements Runnable {
    final CardManagerAdapter.BillLoadTask task;

    RefreshRunnable(final CardManagerAdapter.BillLoadTask task) {
        this.task = task;
    }

    public void run() {
        this.task.getOwner().onItemRemoved(CardManagerAdapter.selectedPosition);
    }
}
