/*
 * Runnable that asks the importing activity to request the credit bill once each time it runs.
 */
package com.ralbemex.credit;

class ImportingUpdateRunnable implements Runnable {
    final ImportingCreditCardActivity activity;

    ImportingUpdateRunnable(ImportingCreditCardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.requestCreditBill();
    }

}
