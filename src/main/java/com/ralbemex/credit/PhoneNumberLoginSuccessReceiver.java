/*
 * Receiver that closes the phone number screen when the in-app login-success broadcast arrives;
 * any other action is ignored.
 */
package com.ralbemex.credit;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class PhoneNumberLoginSuccessReceiver extends BroadcastReceiver {
    final PhoneNumberActivity activity;

    PhoneNumberLoginSuccessReceiver(PhoneNumberActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if ("com.ralbemex.action_login_success".equals(intent.getAction())) {
            activity.finish();
        }
    }
}
