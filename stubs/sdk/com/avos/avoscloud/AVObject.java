// Stand-in for LeanCloud's AVObject: saveInBackground keeps the object's fields in the app's
// prefs ("AVObject.<className>") instead of the cloud.
package com.avos.avoscloud;

import android.content.Context;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class AVObject {
    private final String className;
    private final Map<String, Object> fields = new HashMap<String, Object>();

    public AVObject(String className) {
        this.className = className;
    }

    public void put(String key, Object value) {
        fields.put(key, value);
    }

    public void saveInBackground() {
        AVOSCloud.applicationContext.getSharedPreferences("AVObject." + className, Context.MODE_PRIVATE)
                .edit().putString(String.valueOf(System.currentTimeMillis()), new JSONObject(fields).toString())
                .apply();
    }
}
