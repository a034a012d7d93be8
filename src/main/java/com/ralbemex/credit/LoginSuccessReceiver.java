/*
 * Receiver that finishes the login screen when the login-success action arrives; other actions are
 * ignored, and calling equals on the constant tolerates a null action.
 */
package com.ralbemex.credit;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class LoginSuccessReceiver extends BroadcastReceiver {
    final LoginActivity activity;

    LoginSuccessReceiver(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if ("com.ralbemex.action_login_success".equals(intent.getAction())) {
            activity.finish();
        }
    }
}
