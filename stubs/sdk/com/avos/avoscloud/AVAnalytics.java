// Stand-in for LeanCloud's AVAnalytics: analytics are not sent anywhere, so every call does nothing.
package com.avos.avoscloud;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

public class AVAnalytics {
    public static void enableCrashReport(Context context, boolean enable) {
    }

    public static void onResume(Activity activity) {
    }

    public static void onPause(Activity activity) {
    }

    public static void trackAppOpened(Intent intent) {
    }
}
