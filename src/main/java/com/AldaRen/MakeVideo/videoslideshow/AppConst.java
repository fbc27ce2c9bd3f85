package com.AldaRen.MakeVideo.videoslideshow;

/**
 * App-wide settings. WIDTH_IMAGE and HEIGHT_IMAGE are replaced by the screen width when the menu
 * starts.
 */
public class AppConst {
    public static final String[] LIST_PERMISSION_REQUEST = {
            android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
            android.Manifest.permission.READ_EXTERNAL_STORAGE};

    /**
     * Also the slideshow's scale target; the editor rounds both values down to even numbers.
     */
    public static int WIDTH_IMAGE = 480;
    public static int HEIGHT_IMAGE = 480;

    public static final String OUT_EFFECT_TEMP_FOLDER = "mnt/sdcard/MakeVideo/Temp/Effect";
}
