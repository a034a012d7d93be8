/*
 * Tab listener that ignores the given tab id and passes the tab host's current index to
 * updateTabState.
 */
package com.ralbemex.credit;

import android.widget.TabHost;

class MainTabChangeListener implements TabHost.OnTabChangeListener {

    final MainActivity activity;

    MainTabChangeListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTabChanged(String tabId) {
        activity.updateTabState(activity.tabHost.getCurrentTab());
    }
}
