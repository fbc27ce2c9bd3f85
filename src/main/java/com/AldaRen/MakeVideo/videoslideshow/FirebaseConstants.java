/*
 * Defines the config keys for Firebase-backed requests, all sharing one prefix, and builds a map
 * that gives each key a default value.
 */
package com.AldaRen.MakeVideo.videoslideshow;

import java.util.HashMap;

public class FirebaseConstants {
    /**
     * Prepended to every key below, so FBASE_MENU_LEFT becomes
     * "MAKE_VIDEO_REQUEST_LIST_APP_MENU_LEFT".
     */
    public static final String FBASE_ROOT = "MAKE_VIDEO_";

    public static final String FBASE_MENU_LEFT = FBASE_ROOT + "REQUEST_LIST_APP_MENU_LEFT";
    public static final String FBASE_CHECK_UPDATE = FBASE_ROOT + "REQUEST_CHECK_UPDATE_APP";
    public static final String FBASE_MORE_APP_SUGGEST = FBASE_ROOT + "REQUEST_MORE_APP_SUGGEST";
    public static final String FBASE_MORE_APP_FULL = FBASE_ROOT + "REQUEST_MORE_APP_FULL";
    public static final String FBASE_LIST_STICKER = FBASE_ROOT + "REQUEST_LIST_STICKER";
    public static final String FBASE_NAVIGATE_AD = FBASE_ROOT + "REQUEST_NAVIGATE_AD";

    public static HashMap<String, Object> getDefaultValues() {
        // A new map is built on each call, so a caller may change it without affecting later
        // calls; each of the six keys defaults to the Integer 1.
        HashMap<String, Object> data = new HashMap<>();
        data.put(FBASE_MENU_LEFT, 1);
        data.put(FBASE_CHECK_UPDATE, 1);
        data.put(FBASE_MORE_APP_SUGGEST, 1);
        data.put(FBASE_MORE_APP_FULL, 1);
        data.put(FBASE_LIST_STICKER, 1);
        data.put(FBASE_NAVIGATE_AD, 1);


        return data;
    }
}
