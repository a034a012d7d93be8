// Stand-in for LeanCloud's PushService: keeps the default push callback; pushes arrive as the
// broadcast (action com.ralbemex.credit.push_service, extra com.avos.avoscloud.Data) that the
// app's LeanCloudReceiver is registered for.
package com.avos.avoscloud;

import android.content.Context;

public class PushService {
    public static Class<?> defaultPushCallback;

    public static void setDefaultPushCallback(Context context, Class<?> cls) {
        defaultPushCallback = cls;
    }
}
