package com.AldaRen.MakeVideo.videoslideshow.utils;

import android.content.Context;
import android.graphics.Bitmap;

import com.bazooka.firebasetrackerlib.FirebaseUtils;

import java.io.File;
import java.util.Locale;

import mylibsutil.util.ExtraUtils;

/**
 * App helpers: the tracker, files and the locale.
 */
public class AppUtils {

    /**
     * Uses the application context, so the tracker never holds on to an activity.
     */
    public static synchronized FirebaseUtils getDefaultTracker(Context context) {
        return FirebaseUtils.getInstance(context.getApplicationContext());
    }

    /**
     * Deletes the file, or the folder with everything in it.
     */
    public static boolean deleteFolder(File file) {
        // listFiles gives null for plain files, so they go straight to delete.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteFolder(child);
            }
        }
        // Failures on children are ignored. The result covers only this file and is false if
        // anything inside remained.
        return file.delete();
    }

    /**
     * Saves the bitmap as a JPEG file at path, making its folder if needed.
     */
    public static boolean saveBitmap(Bitmap bitmap, String path) {
        return ExtraUtils.saveBitmapToJPG(bitmap, path);
    }

    public static boolean isLocaleVn() {
        // True for Vietnamese ("vi") in any region.
        return Locale.getDefault().getLanguage().equalsIgnoreCase("vi");
    }
}
