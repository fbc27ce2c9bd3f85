/*
 * Gives the AndEngine screens a shared setup. onCreate records the display size in SCREEN before
 * the engine starts. onCreateScene builds the main scene and attaches the HUD to the camera, but
 * only when a subclass has set both mCamera and mHud. Besides that, the class shows dialog
 * fragments, stores the open time and schedules a repeating daily broadcast to
 * CheckUseAppReceiver, opens the store page for a package, and turns and crops photos so they are
 * upright and square.
 */
package com.AldaRen.MakeVideo.videoslideshow.activity;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.util.DisplayMetrics;

import com.AldaRen.MakeVideo.videoslideshow.broadcast.CheckUseAppReceiver;
import com.AldaRen.MakeVideo.videoslideshow.statics.SCREEN;

import mylibsutil.util.ExtraUtils;
import mylibsutil.util.L;
import mylibsutil.util.SharePrefUtils;

import org.andengine.engine.camera.Camera;
import org.andengine.engine.camera.hud.HUD;
import org.andengine.engine.options.EngineOptions;
import org.andengine.entity.scene.Scene;
import org.andengine.ui.activity.BaseGameActivity;

/**
 * Base of the AndEngine screens: engine settings, the main scene, dialogs, the last-open time and
 * the photo helpers used before the editor.
 */
public abstract class BaseActivityAndengine extends BaseGameActivity {
    private static final String TAG = BaseActivityAndengine.class.getSimpleName();
    protected HUD mHud;
    protected Camera mCamera;
    protected EngineOptions mEngineOptions;
    protected boolean isMultiTouch;
    protected Scene mainScene;

    @Override
    protected void onCreate(Bundle pSavedInstanceState) {
        // The size is read before super.onCreate, so SCREEN already holds it while the engine is
        // set up.
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        SCREEN.width = dm.widthPixels;
        SCREEN.height = dm.heightPixels;
        super.onCreate(pSavedInstanceState);
    }

    public void setMultiTouch(boolean multiTouch) {
        isMultiTouch = multiTouch;
    }

    @Override
    protected Scene onCreateScene() {
        mainScene = new Scene();
        // If either one is missing, the scene is shown without a HUD and no error is raised.
        if (mCamera != null && mHud != null) {
            mCamera.setHUD(mHud);
        }
        return mainScene;
    }

    @Override
    protected void onCreateResources() {
    }

    public void showDialog(DialogFragment dialog) {
        // The tag is the dialog's simple class name, so each dialog type gets its own tag in the
        // fragment manager.
        dialog.show(getSupportFragmentManager(), dialog.getClass().getSimpleName());
    }

    /**
     * Stores the time the app was opened (read by CheckUseAppReceiver) and sets the daily alarm
     * that sends the receiver its broadcast.
     */
    public void saveOpenApp() {
        // Milliseconds since the epoch, stored under the key LAST_OPEN_APP.
        SharePrefUtils.putLong("LAST_OPEN_APP", System.currentTimeMillis());
        Intent intent = new Intent(this, CheckUseAppReceiver.class);
        // Request code 0 with the same intent matches the earlier PendingIntent, so
        // FLAG_UPDATE_CURRENT reuses it. Setting an alarm with an equal PendingIntent replaces the
        // previous alarm instead of adding another. FLAG_IMMUTABLE is added only on API 23 and
        // later, where it exists.
        int flags = PendingIntent.FLAG_UPDATE_CURRENT;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            flags |= PendingIntent.FLAG_IMMUTABLE;
        }
        PendingIntent pendingIntent = PendingIntent.getBroadcast(this, 0, intent, flags);
        AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        // The first broadcast comes about one day from now and then roughly daily. RTC does not
        // wake the device, and inexact repeating lets the system shift the time.
        alarmManager.setInexactRepeating(AlarmManager.RTC, System.currentTimeMillis() + AlarmManager.INTERVAL_DAY,
                AlarmManager.INTERVAL_DAY, pendingIntent);
    }

    public void openDownloadApp(String pkg) {
        ExtraUtils.openMarket(this, pkg);
    }

    /**
     * Turns the bitmap upright by the EXIF orientation of the file it was decoded from.
     */
    public Bitmap autoRotateBitmap(Bitmap bitmap, String path) {
        if (bitmap == null) return null;
        int degrees = 0;
        try {
            // If the EXIF data can't be read, degrees stays 0 and the bitmap is returned
            // unchanged. Flip orientations are also left at 0.
            int orientation = new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            if (orientation == ExifInterface.ORIENTATION_ROTATE_90) {
                degrees = 90;
            } else if (orientation == ExifInterface.ORIENTATION_ROTATE_180) {
                degrees = 180;
            } else if (orientation == ExifInterface.ORIENTATION_ROTATE_270) {
                degrees = 270;
            }
        } catch (Exception e) {
            L.e(TAG, "autoRotateBitmap e = " + e.toString());
        }
        // With no rotation the same instance comes back, so callers can't count on getting a new
        // bitmap.
        if (degrees == 0) return bitmap;
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        // A 4000x3000 photo tagged ROTATE_90 comes back as 3000x4000. Filtering is on to smooth
        // the rotated pixels.
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /**
     * Cuts the largest centred square out of the bitmap.
     */
    public Bitmap cropCenterBitmap(Bitmap bitmap) {
        // Null and already square bitmaps are returned as they are.
        if (bitmap == null || bitmap.getWidth() == bitmap.getHeight()) return bitmap;
        int size = Math.min(bitmap.getWidth(), bitmap.getHeight());
        // For 400x300, size is 300 and the crop starts at x=50, y=0. An odd difference rounds
        // down, so 401x300 starts at x=50.
        return Bitmap.createBitmap(bitmap, (bitmap.getWidth() - size) / 2, (bitmap.getHeight() - size) / 2, size, size);
    }
}
