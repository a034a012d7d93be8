package com.ralbemex.credit;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Switches main tabs in answer to app broadcasts.
 */
class MainTabReceiver extends BroadcastReceiver {
    final MainActivity activity;

    MainTabReceiver(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // getAction may be null and would throw on equals.
        if (intent != null) {
            if (intent.getAction().equals("Constants.MSG_EXIT")) {
                activity.tabHost.setCurrentTab(0);
            } else if (intent.getAction().equals("Constants.MSG_TYPE_PWD_MODIFY_SUCS")) {
                activity.tabHost.setCurrentTab(0);
            }

            //切到卡管理标签
            if (intent.getAction().equals("CHANGE_TAB_CARDMANAGER")) {
                // Setting the tab and calling updateTabState directly keeps the screen in sync even if
                // the tab was already selected.
                activity.tabHost.setCurrentTab(2);
                activity.updateTabState(2);
            }
        }
    }
}
