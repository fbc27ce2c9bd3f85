package com.AldaRen.MakeVideo.videoslideshow.statics;

/**
 * Size of the device's display in pixels, set when the first screen starts.
 */
public class SCREEN {
    /**
     * Both are 0 until BaseActivityAndengine.onCreate runs.
     */
    public static int width;
    public static int height;
}
