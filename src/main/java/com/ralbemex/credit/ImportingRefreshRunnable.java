package com.ralbemex.credit;

/**
 * Posted by the handler every 10 seconds for type 101 to request the email bill again.
 */
class ImportingRefreshRunnable implements Runnable {
    final ImportingCreditCardActivity activity;

    ImportingRefreshRunnable(ImportingCreditCardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.requestEmailBill();
    }
}
