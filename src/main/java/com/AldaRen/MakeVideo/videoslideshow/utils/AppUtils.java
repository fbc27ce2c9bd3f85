package com.AldaRen.MakeVideo.videoslideshow.utils;

import android.content.Context;
import android.graphics.Bitmap;

import com.bazooka.firebasetrackerlib.FirebaseUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Locale;

/**
 * App helpers: the tracker, files and the locale.
 */
public class AppUtils {

    public static synchronized FirebaseUtils getDefaultTracker(Context context) {
        return FirebaseUtils.getInstance(context.getApplicationContext());
    }

    /**
     * Deletes the file, or the folder with everything in it.
     */
    public static boolean deleteFolder(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteFolder(child);
            }
        }
        return file.delete();
    }

    /**
     * Saves the bitmap as a JPEG file at path, making its folder if needed.
     */
    public static boolean saveBitmap(Bitmap bitmap, String path) {
        File file = new File(path);
        File parent = file.getParentFile();
        if (parent != null && !parent.isDirectory()) {
            parent.mkdirs();
        }
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            return bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            return false;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    public static boolean isLocaleVn() {
        return Locale.getDefault().getLanguage().equalsIgnoreCase("vi");
    }
}
