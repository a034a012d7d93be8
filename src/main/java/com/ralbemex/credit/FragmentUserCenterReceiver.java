/*
 * Broadcast receiver that calls updateCounts on the user center for every broadcast it gets,
 * whatever the intent's action.
 */
package com.ralbemex.credit;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class FragmentUserCenterReceiver extends BroadcastReceiver {
    final FragmentUserCenter center;

    FragmentUserCenterReceiver(FragmentUserCenter center) {
        super();
        this.center = center;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        center.updateCounts();
    }
}
