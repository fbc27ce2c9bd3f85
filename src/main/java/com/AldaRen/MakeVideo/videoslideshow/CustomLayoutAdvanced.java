/*
 * Inflates the native ad layouts for AdMob app-install ads and for Facebook ads, each in a
 * standard 300dp form and a form for the left menu or save screen. Callers must attach the
 * returned view to a container themselves.
 */
package com.AldaRen.MakeVideo.videoslideshow;

import android.app.Activity;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.formats.NativeAppInstallAdView;

public class CustomLayoutAdvanced {
    public static NativeAppInstallAdView getAdMobView300dp(Activity activity) {
        // Inflating with a null parent means the layout's root params are ignored until the view
        // is added somewhere; the cast throws ClassCastException if the layout root is not a
        // NativeAppInstallAdView.
        return (NativeAppInstallAdView) activity.getLayoutInflater().inflate(R.layout.admob_custom_ad_app_install_300dp, null);
    }

    public static NativeAppInstallAdView getAdMobView300dpForMenuLeftOrSave(Activity activity) {
        return (NativeAppInstallAdView) activity.getLayoutInflater().inflate(R.layout.admob_custom_ad_app_install_300dp_for_menuleft_or_save, null);
    }

    public static RelativeLayout getFacebookView300dp(Activity activity) {
        // The cast assumes the root of the Facebook layout is a RelativeLayout.
        return (RelativeLayout) activity.getLayoutInflater().inflate(R.layout.facebook_custom_advanced_layout_300dp, null);
    }

    public static RelativeLayout getFacebookView300dpForMenuLeftOrSave(Activity activity) {
        return (RelativeLayout) activity.getLayoutInflater().inflate(R.layout.facebook_custom_advanced_layout_300dp_for_menuleft_or_save, null);
    }
}
