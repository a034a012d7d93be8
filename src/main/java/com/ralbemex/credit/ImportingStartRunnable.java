/*
 * Runnable that starts the importing activity's progressThread, which must already be set when it
 * runs.
 */
package com.ralbemex.credit;

class ImportingStartRunnable implements Runnable {
    final ImportingCreditCardActivity activity;

    ImportingStartRunnable(ImportingCreditCardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.progressThread.start();
    }
}
