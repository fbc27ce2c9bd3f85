// Stand-in for the maker's Firebase tracking library (not served): analytics is not rebuilt, so
// events go to the log; remote config comes from the FirebaseRemoteConfig stand-in.
package com.bazooka.firebasetrackerlib;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import java.util.HashMap;

public class FirebaseUtils {
    private static final String TAG = "FirebaseUtils";
    private static FirebaseUtils instance;
    private static boolean logCrashEnable;

    private FirebaseUtils() {
    }

    public static synchronized FirebaseUtils getInstance(Context context) {
        if (instance == null) {
            instance = new FirebaseUtils();
        }
        return instance;
    }

    public static void setLogCrashEnable(boolean enable) {
        logCrashEnable = enable;
        Log.i(TAG, "crash logging " + (enable ? "on" : "off"));
    }

    public void setAction(String action, Bundle data) {
        Log.i(TAG, "event " + action + (data != null ? " " + data : ""));
    }

    public Bundle setupBundleForDownloadApp(String appName, String pkg) {
        Bundle bundle = new Bundle();
        bundle.putString("app_name", appName);
        bundle.putString("package_name", pkg);
        return bundle;
    }

    /**
     * @param developerMode kept for the callers; the stand-in has no fetch throttling to lift
     * @param defaults      values used for keys that have no remote value
     */
    public FirebaseRemoteConfig getRemoteConfig(boolean developerMode, HashMap<String, Object> defaults) {
        FirebaseRemoteConfig config = FirebaseRemoteConfig.getInstance();
        config.setDefaults(defaults);
        return config;
    }
}
