// Stand-in for the maker's Firebase tracking library (not served): names of the tracked events.
package com.bazooka.firebasetrackerlib;

public class TrackActions {
    public static final String SHOW_FULL_BANNER_ADS = "show_full_banner_ads";
    public static final String OPEN_MENU_LEFT = "open_menu_left";
    public static final String CLICK_DOWNLOAD_MENU_LEFT = "click_download_menu_left";
    public static final String DOWNLOAD_INSTALL_FULL_BANNER = "download_install_full_banner";
    public static final String CLICK_VIDEO_GALLERY = "click_video_gallery";
    public static final String SHOW_SUGGEST_APP = "show_suggest_app";
    public static final String INSTALL_SUGGEST_APPS = "install_suggest_apps";
}
