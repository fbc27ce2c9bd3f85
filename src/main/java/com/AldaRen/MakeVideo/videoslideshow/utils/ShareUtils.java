/*
 * Builds ACTION_SEND intents that hand a media URI and a "Created by <app name> :<store link>"
 * caption to one chosen app through a system chooser. Each targeted share method first calls
 * disableExposure so file URIs can be passed, then catches ActivityNotFoundException and shows a
 * toast. The MIME type is fixed per instance by the constructor (video by default) and is set on
 * every intent these methods build, and on media-store rows inserted for the YouTube share.
 * shareYoutube first turns a file path into a media-store content URI and falls back to a file
 * URI, while shareSMS targets whatever default messaging package the device reports.
 */
package com.AldaRen.MakeVideo.videoslideshow.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.provider.Settings;
import android.provider.Telephony;

import com.AldaRen.MakeVideo.videoslideshow.R;

import java.io.File;
import java.lang.reflect.Method;

import mylibsutil.util.ExtraUtils;
import mylibsutil.util.L;
import mylibsutil.util.T;
import mylibsutil.util.UtilLib;

public class ShareUtils {
    /**
     * Log tag used by the L.e calls that print each shared path or URI.
     */
    public final String TAG = "ShareUtils";

    private String MIME_TYPE = "video/*";

    public ShareUtils() {
    }

    public ShareUtils(MIME mime) {
        MIME_TYPE = mime.getValue();
    }

    /**
     * Expects uri as a URI string, not a bare path, because it goes through Uri.parse; setPackage
     * limits the chooser to that single app.
     */
    public void shareFacebook(Activity activity, String uri) {
        disableExposure();
        try {
            Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
            shareIntent.setType(MIME_TYPE);
            shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse(uri));
            String appName = activity.getString(R.string.app_name);
            String linkApp = "https://play.google.com/store/apps/details?id=" + activity.getPackageName();
            shareIntent.putExtra(Intent.EXTRA_TEXT, "Created by " + appName + " :" + linkApp);
            shareIntent.setPackage("com.facebook.katana"); //configure to show facebook
            activity.startActivity(Intent.createChooser(shareIntent, "Share photo to Facebook"));
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
            T.show("Please install Facebook app to use this function!");
        }
    }

    /**
     * Same flow as shareFacebook, differing only in target package, chooser title and toast text.
     */
    public void shareInstagram(Activity activity, String uri) {
        disableExposure();
        try {

            Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
            shareIntent.setType(MIME_TYPE);
            shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse(uri));

            String appName = activity.getString(R.string.app_name);
            String linkApp = "https://play.google.com/store/apps/details?id=" + activity.getPackageName();
            shareIntent.putExtra(Intent.EXTRA_TEXT, "Created by " + appName + " :" + linkApp);
            shareIntent.setPackage("com.instagram.android"); //configure to show instagram
            activity.startActivity(Intent.createChooser(shareIntent, "Share video to Instagram"));
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
            T.show("Please install Instagram app to use this function!");
        }
    }

    /**
     * Returns the package of the default SMS app: below KitKat it reads the secure setting and
     * resolves its launch activity, otherwise it asks Telephony; null when there is none.
     */
    private String getDefaultSmsPackage(Context context) {

        String defaultPackage;

        if (ExtraUtils.getCurrentSdkVersion() < Build.VERSION_CODES.KITKAT) {
            String setting = Settings.Secure.getString(context.getContentResolver(),"sms_default_application");
            PackageManager root = context.getApplicationContext().getPackageManager();
            // An unset setting, or a package with no launcher, gives null.
            Intent i = setting == null ? null : root.getLaunchIntentForPackage(setting);
            ResolveInfo mInfo = i == null ? null : root.resolveActivity(i, 0);
            defaultPackage = mInfo == null ? null : mInfo.activityInfo.packageName;
        } else {
            defaultPackage = Telephony.Sms.getDefaultSmsPackage(context);
        }
        return   defaultPackage;
    }

    // Allows sharing file:// URIs on API 24+ without a FileUriExposedException
    public void disableExposure() {
        // Below API 24 file URIs are not policed, so nothing is done there.
        if (ExtraUtils.getCurrentSdkVersion() >= Build.VERSION_CODES.N) {
            try {
                // The method is looked up by name at run time, so if it is absent the exception is
                // only printed and the caller still goes on to share.
                Method m = StrictMode.class.getMethod("disableDeathOnFileUriExposure");
                // The receiver is null because the method is static.
                m.invoke(null);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void shareSMS(Activity activity, String uri) {
        disableExposure();
        try {
            L.e(TAG,"PATH FILE: " + uri);
            Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);

            // When no default SMS package is found this passes null, which clears the package
            // restriction, so the chooser offers every app that accepts the type.
            shareIntent.setPackage(getDefaultSmsPackage(activity));

            String appName = activity.getString(R.string.app_name);

            String linkApp = "https://play.google.com/store/apps/details?id=" + activity.getPackageName();
            // The caption goes under both sms_body and EXTRA_TEXT so a receiver that reads either
            // key still gets it.
            shareIntent.putExtra("sms_body", "Created by " + appName + " :" + linkApp);
            shareIntent.putExtra(Intent.EXTRA_TEXT, "Created by " + appName + " :" + linkApp);
            shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse(uri));
            shareIntent.setType(MIME_TYPE);
            // setFlags replaces any earlier flags, and it is set on the inner intent rather than
            // on the chooser wrapper.
            shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.startActivity(Intent.createChooser(shareIntent, "Share video to SMS"));
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
            T.show("Please install SMS app to use this function!");
        }
    }

    public void shareGooglePlus(Activity activity, String uri) {
        disableExposure();
        try {
            L.e(TAG,"PATH FILE: " + uri);
            Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);

            // Same pattern as shareSMS but with a fixed target package instead of the device
            // default.
            shareIntent.setPackage("com.google.android.apps.plus");

            String appName = activity.getString(R.string.app_name);

            String linkApp = "https://play.google.com/store/apps/details?id=" + activity.getPackageName();

            shareIntent.putExtra(Intent.EXTRA_TEXT, "Created by " + appName + " :" + linkApp);
            shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse(uri));
            shareIntent.setType(MIME_TYPE);
            shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.startActivity(Intent.createChooser(shareIntent, "Share video to Google+"));
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
            T.show("Please install Google+ to use this function!");
        }
    }

    public void shareMessages(Activity activity, String uri) {
        disableExposure();
        try {
            L.e(TAG,"PATH FILE: " + uri);
            Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);

            // Fixed package like shareGooglePlus; only the package, chooser title and toast text
            // differ.
            shareIntent.setPackage("com.facebook.orca");

            String appName = activity.getString(R.string.app_name);

            String linkApp = "https://play.google.com/store/apps/details?id=" + activity.getPackageName();

            shareIntent.putExtra(Intent.EXTRA_TEXT, "Created by " + appName + " :" + linkApp);
            shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse(uri));
            shareIntent.setType(MIME_TYPE);
            shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.startActivity(Intent.createChooser(shareIntent, "Share video to Facebook Messenger"));
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
            T.show("Please install Facebook Messenger to use this function!");
        }
    }

    /**
     * Maps a content URI to a filesystem path by reading the DATA column of the first row
     * returned; the finally block closes the cursor even if the query or column lookup throws.
     */
    public static String getRealPathFromUri(Context context, Uri contentUri) {
        Cursor cursor = null;
        try {
            String[] proj = {MediaStore.Images.Media.DATA};
            cursor = context.getContentResolver().query(contentUri, proj, null, null, null);
            int column_index = cursor
                    .getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            cursor.moveToFirst();
            return cursor.getString(column_index);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Fixed set of share types; getValue is private yet callable from ShareUtils because a nested
     * type shares access with its enclosing class.
     */
    public enum MIME {
        IMAGE("image/*"), VIDEO("video/*");

        private String values;

        MIME(String s) {
            values = s;
        }

        private String getValue() {
            return values;
        }
    }

    /**
     * Returns a media-store content URI for the file, registering the file when no row matches;
     * returns null when the file is neither indexed nor on disk, or when the insert is refused.
     */
    private Uri getImageContentUri(Activity context, File video_file) {
        Uri ret = null;
        Cursor cursor = null;
        String filePath = video_file.getAbsolutePath();
        // Matches on the exact absolute path stored in DATA, so the same file reached through a
        // different path string is not found and a new row is attempted.
        cursor = context.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI
                , new String[]{MediaStore.Video.Media._ID}, MediaStore.Video.Media.DATA + "= ?", new String[]{filePath}, null);
        if(cursor != null && cursor.moveToFirst()) {
            int id = cursor.getInt(cursor.getColumnIndex(MediaStore.Video.Media._ID));
            ret = Uri.withAppendedPath(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, "" + id);
        }else if(video_file.exists()) {
            // The name after the last slash: "/sdcard/a.mp4" gives the title "a.mp4".
            String name = filePath.substring(filePath.lastIndexOf("/") + 1, filePath.length());
            ContentValues values = new ContentValues(4);
            values.put(MediaStore.Video.Media.TITLE, name);
            // DATE_ADDED is in seconds, so the millisecond clock is divided by 1000; for example,
            // 1500000000123 ms is stored as 1500000000.
            values.put(MediaStore.Video.Media.DATE_ADDED, System.currentTimeMillis() / 1000);
            values.put(MediaStore.Video.Media.MIME_TYPE, MIME_TYPE);
            values.put(MediaStore.Video.Media.DATA, filePath);
            ContentResolver resolver = context.getContentResolver();
            try {
                ret = resolver.insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
            } catch (IllegalArgumentException e) {
                // Newer media stores refuse rows that name a file path; the caller then shares the
                // file URI.
                L.e(TAG, "insert video row: " + e);
            }
        }
        // Closed after both branches, so the insert runs while the lookup cursor is still open.
        if (cursor != null) {
            cursor.close();
        }
        return ret;
    }

    /**
     * Unlike the other targets, uri here must be a plain file path, since it is wrapped in File
     * before the media-store lookup.
     */
    public void shareYoutube(Activity activity, String uri) {
        disableExposure();
        try {
            String appName = activity.getString(R.string.app_name);

            String linkApp = "https://play.google.com/store/apps/details?id=" + activity.getPackageName();

            Uri url = getImageContentUri(activity, new File(uri));
            // Null means no row could be found or created; the file URI used instead depends on
            // disableExposure having run above.
            if (url == null) {
                url = Uri.fromFile(new File(uri));
            }
            L.e(TAG,"PATH FILE: " + url.toString());
            Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);

            shareIntent.setPackage("com.google.android.youtube");

            shareIntent.putExtra(Intent.EXTRA_TEXT, "Created by " + appName + " :" + linkApp);
            shareIntent.putExtra(Intent.EXTRA_STREAM, url);
            shareIntent.setType(MIME_TYPE);
            shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.startActivity(Intent.createChooser(shareIntent, "Upload video to Youtube"));
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
            T.show("Please install Youtube to use this function!");
        }
    }

    /**
     * Same flow as shareGooglePlus with a different package, chooser title and toast text.
     */
    public void shareTwitter(Activity activity, String uri) {
        disableExposure();
        try {
            L.e(TAG,"PATH FILE: " + uri);
            Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);

            shareIntent.setPackage("com.twitter.android");

            String appName = activity.getString(R.string.app_name);

            String linkApp = "https://play.google.com/store/apps/details?id=" + activity.getPackageName();

            shareIntent.putExtra(Intent.EXTRA_TEXT, "Created by " + appName + " :" + linkApp);
            shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse(uri));
            shareIntent.setType(MIME_TYPE);
            shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.startActivity(Intent.createChooser(shareIntent, "Upload video to Twitter"));
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
            T.show("Please install Twitter to use this function!");
        }
    }

    /**
     * Builds a localized caption and hands the path, app name and caption to UtilLib's
     * shareImageAndText; it neither calls disableExposure nor uses MIME_TYPE.
     */
    public void shareMore(Activity activity, String uri) {
        String strLink = "https://play.google.com/store/apps/details?id=" + activity.getPackageName();
        // A Vietnamese locale gets the Vietnamese prefix, and any other locale gets the English
        // one.
        if (AppUtils.isLocaleVn())
            strLink = "Ảnh được tạo bởi: " + strLink;
        else
            strLink = "Photo create by: " + strLink;
        UtilLib.getInstance().shareImageAndText(
                activity, uri, activity.getString(R.string.app_name), strLink);
    }
}
