/*
 * Static helpers shared across the module. App info is cached in static fields on first use, and
 * per-install ids live in one private preferences file. The JSON helpers treat a key's value as a
 * list of strings for the pre-init managers.
 */
package com.ironsource.analyticssdk;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.UUID;

/**
 * The app's package name and version name, read once from the package manager, the ids kept
 * per install, and the JSON arrays of the pre-init settings.
 */
public class ISAnalyticsUtils {
    private static String bundleId;
    private static String appVersion;

    /**
     * Synchronized and guarded by bundleId, so the package manager is queried once per process; a
     * package that cannot be found leaves the version as an empty string.
     */
    public static synchronized void initAppInfo(Context context) {
        if (bundleId != null) return;
        bundleId = context.getPackageName();
        try {
            appVersion = context.getPackageManager().getPackageInfo(bundleId, 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            appVersion = "";
        }
    }

    public static String getAppVersion(Context context) {
        initAppInfo(context);
        return appVersion;
    }

    public static String getBundleId(Context context) {
        initAppInfo(context);
        return bundleId;
    }

    /**
     * A random UUID made on the first call for the key and kept in shared preferences.
     */
    public static String getStoredUuid(Context context, String key) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("ISAnalytics_Shared_Preferences", Context.MODE_PRIVATE);
        // A key that was never stored reads as null, which triggers creation; apply writes the new
        // id in the background while this call already returns it.
        String uuid = sharedPreferences.getString(key, null);
        if (uuid == null) {
            uuid = UUID.randomUUID().toString();
            sharedPreferences.edit().putString(key, uuid).apply();
        }
        return uuid;
    }

    /**
     * Appends the value to the array under the key, creating the array first.
     */
    public static void addToJsonArray(JSONObject json, String key, String value) {
        // optJSONArray gives null both when the key is absent and when its value is not an array,
        // so in the second case the old value is replaced. A value already present is appended
        // again, so duplicates are kept.
        JSONArray values = json.optJSONArray(key);
        if (values == null) {
            values = new JSONArray();
            try {
                json.put(key, values);
            } catch (JSONException ignored) {
                // A non-null key never fails.
            }
        }
        values.put(value);
    }

    public static boolean jsonArrayContains(JSONObject json, String key, String value) {
        JSONArray values = json.optJSONArray(key);
        if (values != null) {
            for (int i = 0; i < values.length(); i++) {
                // optString turns a missing slot into an empty string, and a null value never
                // matches because equals(null) is false.
                if (values.optString(i).equals(value)) return true;
            }
        }
        return false;
    }
}
