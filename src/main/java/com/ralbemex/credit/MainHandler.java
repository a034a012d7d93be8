package com.ralbemex.credit;

import android.os.Handler;
import android.os.Message;

import com.ralbemex.data.AppVersion;

/**
 * Handles the version check result on the main screen.
 */
class MainHandler extends Handler {

    final MainActivity activity;

    MainHandler(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1048592: {
                // msg.obj must be an AppVersion; it is saved first, then the saved offer is
                // checked (at most one dialog a day).
                AppVersion appVersion = (AppVersion) msg.obj;
                activity.saveUpgradeInfo(appVersion);
                activity.checkUpdate();
                break;
            }
            default:
                break;
        }
    }
}
