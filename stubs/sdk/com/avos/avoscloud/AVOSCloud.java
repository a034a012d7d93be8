// Stand-in for LeanCloud's AVOSCloud: keeps the application context the other stand-ins use.
package com.avos.avoscloud;

import android.content.Context;

public class AVOSCloud {
    public static Context applicationContext;

    public static void initialize(Context context, String applicationId, String clientKey) {
        applicationContext = context.getApplicationContext();
    }
}
