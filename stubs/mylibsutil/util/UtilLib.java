// Stand-in for the maker's utility library (not served): touch feedback, network, permissions,
// store and share intents, background work and one progress dialog, on Android's own API.
package mylibsutil.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import mylibsutil.myinterface.AsyncTaskLoader;
import mylibsutil.myinterface.IDoBackGround;
import mylibsutil.myinterface.IGetAsyncTaskLoader;
import mylibsutil.myinterface.IHandler;
import mylibsutil.myinterface.OnCustomClickListener;
import mylibsutil.myinterface.OnCustomTouchListener;

public class UtilLib {

    /** Request code used when asking for the app's permissions at start. */
    public static final int REQUEST_CODE_ALL_PERMISSION = 1000;
    private static final float PRESSED_SCALE = 0.9f;
    private static final float PRESSED_ALPHA = 0.5f;

    private static UtilLib sInstance;

    private final Random mRandom = new Random();
    private ProgressDialog mProgressDialog;

    public static synchronized UtilLib getInstance() {
        if (sInstance == null) sInstance = new UtilLib();
        return sInstance;
    }

    // ---- touch feedback ----

    /** The view shrinks while pressed; an up inside it is a click. */
    public void setOnCustomTouchViewScale(View view, OnCustomClickListener listener) {
        setPressFeedback(view, listener, false);
    }

    public void setOnCustomTouchViewScaleNotOther(View view, OnCustomClickListener listener) {
        setPressFeedback(view, listener, false);
    }

    /** The view fades while pressed; an up inside it is a click. */
    public void setOnCustomTouchViewAlphaNotOther(View view, OnCustomClickListener listener) {
        setPressFeedback(view, listener, true);
    }

    /** Reports down, up inside, leaving the view, and every other touch action. */
    public void setOnCustomTouchView(View view, final OnCustomTouchListener listener) {
        view.setOnTouchListener(new View.OnTouchListener() {
            private boolean mOut;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getActionMasked()) {
                    case MotionEvent.ACTION_DOWN:
                        mOut = false;
                        listener.OnCustomTouchDown(v, event);
                        break;
                    case MotionEvent.ACTION_MOVE:
                        if (!mOut && !isInside(v, event)) {
                            mOut = true;
                            listener.OnCustomTouchMoveOut(v, event);
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                        if (mOut) break;
                        if (isInside(v, event)) {
                            listener.OnCustomTouchUp(v, event);
                        } else {
                            listener.OnCustomTouchMoveOut(v, event);
                        }
                        break;
                    case MotionEvent.ACTION_CANCEL:
                        if (!mOut) listener.OnCustomTouchMoveOut(v, event);
                        mOut = true;
                        break;
                    default:
                        listener.OnCustomTouchOther(v, event);
                        break;
                }
                return true;
            }
        });
    }

    private void setPressFeedback(View view, final OnCustomClickListener listener, final boolean fade) {
        view.setOnTouchListener(new View.OnTouchListener() {
            private boolean mPressed;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getActionMasked()) {
                    case MotionEvent.ACTION_DOWN:
                        mPressed = true;
                        showPressed(v, fade, true);
                        break;
                    case MotionEvent.ACTION_MOVE:
                        if (mPressed && !isInside(v, event)) {
                            mPressed = false;
                            showPressed(v, fade, false);
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                        showPressed(v, fade, false);
                        if (mPressed && isInside(v, event)) {
                            mPressed = false;
                            listener.OnCustomClick(v, event);
                        }
                        mPressed = false;
                        break;
                    case MotionEvent.ACTION_CANCEL:
                        mPressed = false;
                        showPressed(v, fade, false);
                        break;
                    default:
                        break;
                }
                return true;
            }
        });
        // A click that comes without touches (keyboard, accessibility) counts as an up at the centre.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                long now = SystemClock.uptimeMillis();
                MotionEvent up = MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, v.getWidth() / 2f, v.getHeight() / 2f, 0);
                listener.OnCustomClick(v, up);
                up.recycle();
            }
        });
    }

    private static void showPressed(View v, boolean fade, boolean pressed) {
        if (fade) {
            v.animate().alpha(pressed ? PRESSED_ALPHA : 1f).setDuration(100).start();
        } else {
            float scale = pressed ? PRESSED_SCALE : 1f;
            v.animate().scaleX(scale).scaleY(scale).setDuration(100).start();
        }
    }

    private static boolean isInside(View v, MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        return x >= 0 && y >= 0 && x <= v.getWidth() && y <= v.getHeight();
    }

    // ---- device state and permissions ----

    public boolean haveNetworkConnection(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) return false;
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public boolean appInstalledOrNot(String pkg, Context context) {
        try {
            context.getPackageManager().getPackageInfo(pkg, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public boolean isPermissionAllow(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    /** Asks for those of the permissions that are not granted yet. */
    public void requestAllPermission(Activity activity, String[] permissions) {
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (!isPermissionAllow(activity, permission)) missing.add(permission);
        }
        if (!missing.isEmpty()) {
            ActivityCompat.requestPermissions(activity, missing.toArray(new String[missing.size()]), REQUEST_CODE_ALL_PERMISSION);
        }
    }

    /** Opens this app's page in the system settings. */
    public void openAppSettings(Activity activity, boolean newTask) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", activity.getPackageName(), null));
        if (newTask) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        ExtraUtils.start(activity, intent);
    }

    /** Explains why the permission is needed; yes asks for it again with requestCode. */
    public void showDenyDialog(final Activity activity, final String permission, final int requestCode, final boolean finishOnCancel) {
        String name = permission.substring(permission.lastIndexOf('.') + 1).replace('_', ' ').toLowerCase();
        new AlertDialog.Builder(activity)
                .setMessage("This function needs the " + name + " permission. Allow it now?")
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ActivityCompat.requestPermissions(activity, new String[]{permission}, requestCode);
                    }
                })
                .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        if (finishOnCancel) activity.finish();
                    }
                })
                .show();
    }

    // ---- store and share ----

    /** The store page of pkg; the web page when no store app is there. */
    public void showDetailApp(Activity activity, String pkg) {
        ExtraUtils.openMarket(activity, pkg);
    }

    /** The store's page of the developer's apps. */
    public void nextMyListAppOnGooglePlay(Activity activity, String developer) {
        ExtraUtils.openStore(activity, "market://search?q=pub:" + developer,
                "https://play.google.com/store/apps/developer?id=" + developer);
    }

    public void showDialogShare(Activity activity, String text) {
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("text/plain");
        share.putExtra(Intent.EXTRA_TEXT, text);
        ExtraUtils.start(activity, Intent.createChooser(share, null));
    }

    /** Shares the image at uri (a path or a uri) with a subject and a text. */
    public void shareImageAndText(Activity activity, String uri, String title, String text) {
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("image/*");
        share.putExtra(Intent.EXTRA_STREAM, ExtraUtils.toShareUri(uri));
        share.putExtra(Intent.EXTRA_SUBJECT, title);
        share.putExtra(Intent.EXTRA_TEXT, text);
        share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        ExtraUtils.start(activity, Intent.createChooser(share, title));
    }

    // ---- work on threads ----

    /** onDoBackGround on a background thread, then onCompleted on the main thread. */
    public void doBackGround(IDoBackGround doBackGround, IGetAsyncTaskLoader callback) {
        AsyncTaskLoader loader = new AsyncTaskLoader(doBackGround);
        if (callback != null) callback.OnAsyncCallBackReady(loader);
        loader.execute();
    }

    /** Runs doWork on the main thread. */
    public void handlerDoWork(final IHandler handler) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                handler.doWork();
            }
        });
    }

    /** A random number from min to max, both included. */
    public int getRandomIndex(int min, int max) {
        return min + mRandom.nextInt(max - min + 1);
    }

    public Bitmap getResizedBitmap(Bitmap bitmap, int newHeight, int newWidth) {
        return Bitmap.createScaledBitmap(bitmap, newWidth, newHeight, true);
    }

    // ---- progress dialog ----

    public void showLoadingProgress(Activity activity, String message) {
        hideLoadingDownload();
        ProgressDialog dialog = new ProgressDialog(activity);
        dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        dialog.setMax(100);
        dialog.setMessage(message);
        dialog.setCancelable(false);
        dialog.show();
        mProgressDialog = dialog;
    }

    /** May be called from any thread. */
    public void updateDialogProgress(final int percent) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (mProgressDialog != null) mProgressDialog.setProgress(percent);
            }
        });
    }

    public void hideLoadingDownload() {
        if (mProgressDialog != null) {
            if (mProgressDialog.isShowing()) mProgressDialog.dismiss();
            mProgressDialog = null;
        }
    }
}
