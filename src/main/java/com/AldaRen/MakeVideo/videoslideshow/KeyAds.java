/*
 * Holds the AdMob app ID and the unit and placement IDs for AdMob and Facebook banner,
 * native-advanced and full-screen ads, as compile-time string constants.
 */
package com.AldaRen.MakeVideo.videoslideshow;

public class KeyAds {
    public static final String ID_ADMOB = "YOUR_ADMOB_APP_ID";
    public static final String KEY_ADMOB_BANNER = "YOUR_ADMOB_BANNER_UNIT_ID";
    public static final String KEY_ADMOB_ADVANCED = "YOUR_ADMOB_ADVANCED_UNIT_ID";
    public static final String KEY_ADMOB_FULL_BANNER = "YOUR_ADMOB_FULL_BANNER_UNIT_ID";

    public static final String KEY_FACEBOOK_BANNER = "YOUR_FACEBOOK_BANNER_PLACEMENT_ID";
    public static final String KEY_FACEBOOK_ADVANCED = "YOUR_FACEBOOK_ADVANCED_PLACEMENT_ID";
    public static final String KEY_FACEBOOK_FULL="YOUR_FACEBOOK_FULL_PLACEMENT_ID";
}
