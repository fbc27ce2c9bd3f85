/*
 * Runs app-wide setup once per process: it starts the tracker, the utility singletons, the network
 * config and Firebase crash logging before any activity is created.
 */
package com.AldaRen.MakeVideo.videoslideshow;

import android.app.Application;
import android.content.Context;
import android.support.multidex.MultiDex;

import com.AldaRen.MakeVideo.videoslideshow.utils.AppUtils;
import com.bazooka.firebasetrackerlib.FirebaseUtils;
import com.bazooka.networklibs.NetworkConfig;

import mylibsutil.util.L;
import mylibsutil.util.SharePrefUtils;
import mylibsutil.util.T;

public class GlobalApplication extends Application {


    @Override
    public void onCreate() {
        super.onCreate();

        AppUtils.getDefaultTracker(this);
        T.init(getApplicationContext());
        SharePrefUtils.init(getApplicationContext());
        NetworkConfig.init("http://203.0.113.64/", false);
        L.setDEBUG(false);

        // Called for its side effect of creating the shared instance before crash logging is
        // switched on below.
        FirebaseUtils.getInstance(getApplicationContext());

        FirebaseUtils.setLogCrashEnable(true);



    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // MultiDex.install has to run here, before onCreate, so classes in secondary dex files can
        // load on older Android versions.
        MultiDex.install(this);
    }
}
