/*
 * Runnable that leaves the importing screen for the result screen, passing the outcome and
 * description plus the importing activity's bank id, request type and mail type as extras.
 */
package com.ralbemex.credit;

import android.content.Intent;
import android.os.Bundle;

class ImportResultLaunchRunnable implements Runnable {

    final ImportingCreditCardActivity activity;
    final boolean success;
    final String desc;

    ImportResultLaunchRunnable(ImportingCreditCardActivity activity, boolean success, String desc) {
        this.activity = activity;
        this.success = success;
        this.desc = desc;
    }

    @Override
    public void run() {
        Intent intent = new Intent();
        intent.setClass(activity, ImportResultActivity.class);
        Bundle bundle = new Bundle();
        bundle.putBoolean("successFlag", success);
        bundle.putString("desc", desc);
        bundle.putString("bankId", activity.bankId);
        bundle.putInt("requestType", activity.requestType);
        bundle.putInt("mailType", activity.mailType);
        intent.putExtras(bundle);
        activity.startActivity(intent);
        // Finishing after starting the result screen removes the importing screen, so back does
        // not return to it.
        activity.finish();
    }
}
