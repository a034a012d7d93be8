// Stand-in for LeanCloud's AVInstallation: the installation's fields are kept in the app's prefs
// ("AVInstallation") instead of the cloud; saving writes them there.
package com.avos.avoscloud;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.UUID;

public class AVInstallation {
    private final SharedPreferences prefs;
    private final JSONObject fields;

    private AVInstallation(SharedPreferences prefs) {
        this.prefs = prefs;
        JSONObject saved;
        try {
            saved = new JSONObject(prefs.getString("fields", "{}"));
        } catch (JSONException e) {
            saved = new JSONObject();
        }
        fields = saved;
        if (!prefs.contains("installationId")) {
            prefs.edit().putString("installationId", UUID.randomUUID().toString()).commit();
        }
    }

    public static AVInstallation getCurrentInstallation() {
        return new AVInstallation(AVOSCloud.applicationContext
                .getSharedPreferences("AVInstallation", Context.MODE_PRIVATE));
    }

    public String getInstallationId() {
        return prefs.getString("installationId", null);
    }

    public void put(String key, Object value) {
        try {
            fields.put(key, value instanceof Collection ? new JSONArray((Collection<?>) value) : value);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    public String getString(String key) {
        return fields.isNull(key) ? null : fields.optString(key);
    }

    @SuppressWarnings("unchecked")
    public <T> List<T> getList(String key) {
        JSONArray array = fields.optJSONArray(key);
        if (array == null) {
            return null;
        }
        List<T> list = new ArrayList<T>();
        for (int i = 0; i < array.length(); i++) {
            list.add((T) array.opt(i));
        }
        return list;
    }

    public void saveInBackground() {
        saveInBackground(null);
    }

    public void saveInBackground(final SaveCallback callback) {
        // Unlike LeanCloud's background save, this commits on the calling thread, and the callback
        // never receives an error.
        prefs.edit().putString("fields", fields.toString()).commit();
        if (callback != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                public void run() {
                    callback.done(null);
                }
            });
        }
    }
}
