/*
 * Handler for the city picker that dismisses the loading dialog on any message and, on code
 * 1048581, reloads every city from the local database and regroups them by letter.
 */
package com.ralbemex.credit;

import android.os.Handler;
import android.os.Message;

class LocationCityHandler extends Handler {

    final LocationCityActivity activity;

    LocationCityHandler(LocationCityActivity activity) {
        this.activity = activity;
    }
    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        // Dismissing before the switch means codes other than 1048581 also close the dialog.
        if (activity.loadingDialog != null) {
            activity.loadingDialog.dismiss();
        }
        switch (msg.what) {
            case 1048581: {

                activity.cities = activity.cityDatabase.getAll();
                activity.groupCitiesByLetter(activity.cities);
                break;
            }
            default:
                break;
        }
    }
}
