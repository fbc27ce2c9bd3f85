/*
 * Helpers for a runtime permission and its follow-up dialogs. isPermissionAllow and
 * requestPermission wrap the support library calls for one permission and request code. The two
 * dialog methods share one builder that differs only in its message and positive label; the
 * negative button is always the cancel string.
 */
package libs.photoeditor;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

public class AppUtils {

    public static boolean isPermissionAllow(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    public static void requestPermission(Activity activity, String permission, int requestCode) {
        // The result arrives in the activity's onRequestPermissionsResult with this request code.
        ActivityCompat.requestPermissions(activity, new String[]{permission}, requestCode);
    }

    /**
     * Tells that the permission was denied; yes asks again, no closes the dialog.
     */
    public static void showDenyDialog(Activity activity, DialogInterface.OnClickListener yes, DialogInterface.OnClickListener no) {
        showDialog(activity, R.string.crop_permission_deny, R.string.crop_permission_retry, yes, no);
    }

    /**
     * Tells that the permission can now only be granted in the system settings; yes opens them.
     */
    public static void showRememberDialog(Activity activity, DialogInterface.OnClickListener yes, DialogInterface.OnClickListener no) {
        showDialog(activity, R.string.crop_permission_remember, R.string.crop_permission_settings, yes, no);
    }

    /**
     * The caller's listeners decide what the buttons do; a null listener only closes the dialog.
     */
    private static void showDialog(Activity activity, int message, int positive, DialogInterface.OnClickListener yes, DialogInterface.OnClickListener no) {
        new AlertDialog.Builder(activity)
                .setMessage(message)
                .setPositiveButton(positive, yes)
                .setNegativeButton(R.string.crop_cancel, no)
                .show();
    }
}
