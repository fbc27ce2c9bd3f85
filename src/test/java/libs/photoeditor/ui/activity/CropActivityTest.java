/*
 * Drives CropActivity on a 400×300 photo of a single colour and reads back the PNG it returns. One
 * test crops with the 1 : 1 ratio. Another presses and releases the rotate control to get a turned
 * crop, then applies the oval shape on a fresh activity and checks the corners. The last test
 * withholds storage permission and checks that Apply requests it, that a denial shows the deny
 * dialog, and that the dialog's positive button requests it again. The helpers open, apply,
 * assertPhotoColour and touch are shared by all three tests.
 */
package libs.photoeditor.ui.activity;

import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.AldaRen.MakeVideo.videoslideshow.TestSupport;

import libs.photoeditor.AppConst;
import libs.photoeditor.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CropActivityTest {
    /**
     * The photo's only colour: red 0x30 (48), green 0x70 (112), blue 0xC0 (192).
     */
    private static final int PHOTO = 0xFF3070C0;

    /** Opens the crop screen for a 400×300 photo and waits for its ratio bar and its banner. */
    private static CropActivity open(boolean storageAllowed) throws Exception {
        // Storage is cleared before each open, so a crop file left by an earlier test cannot
        // satisfy a later check such as the final file-absence assertion.
        TestSupport.clearStorage();
        if (storageAllowed) {
            // The write permission is granted only when asked for. With false the activity starts
            // without it, and the test relies on that.
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(WRITE_EXTERNAL_STORAGE);
        }
        File photo = TestSupport.writePhoto("mnt/sdcard/DCIM/photo.jpg", 400, 300, PHOTO);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CropActivity.class)
                .putExtra(CropActivity.BUNDLE_KEY_URI_CROP, photo.getAbsolutePath());
        CropActivity activity = Robolectric.buildActivity(CropActivity.class, intent).setup().get();
        ViewGroup ratios = activity.findViewById(R.id.listRatio);
        // The activity is usable only once the ratio list has children, so each test waits for
        // them before touching it.
        assertTrue(TestSupport.awaitMain(() -> ratios.getChildCount() > 0, 10));
        return activity;
    }

    /** Taps Apply, waits for the crop to be returned and reads the image at the returned path. */
    private static Bitmap apply(CropActivity activity) throws Exception {
        activity.findViewById(R.id.cropApply).performClick();
        // Apply finishes the activity asynchronously, so the result code and intent are read only
        // after isFinishing turns true.
        assertTrue(TestSupport.awaitMain(activity::isFinishing, 10));
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        String path = shadowOf(activity).getResultIntent().getStringExtra("BUNDLE_KEY_PATH_FILE_CROP");
        // The crop is always returned at this one fixed path beside TEMP_PHOTO, whichever ratio or
        // shape was chosen.
        assertEquals(AppConst.TEMP_PHOTO + ".cropTmp.png", path);
        try (InputStream in = new FileInputStream(path)) {
            return BitmapFactory.decodeStream(in);
        }
    }

    private static void assertPhotoColour(int pixel) {
        // Each channel may differ by up to 8. With red 48, for example, any value from 40 to 56
        // passes.
        assertEquals(Color.red(PHOTO), Color.red(pixel), 8);
        assertEquals(Color.green(PHOTO), Color.green(pixel), 8);
        assertEquals(Color.blue(PHOTO), Color.blue(pixel), 8);
    }

    private static void touch(View view, int action) {
        long now = SystemClock.uptimeMillis();
        // The event is placed at (0, 0) with down time equal to event time. It is sent through
        // dispatchTouchEvent directly, so it never produces a click on its own.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, 0, 0, 0));
    }

    @Test
    public void ratioOneToOneReturnsTheLargestCentredSquare() throws Exception {
        CropActivity activity = open(true);
        // The first child of listRatio is a container, and its 13 children are the ratio items.
        ViewGroup ratios = (ViewGroup) ((ViewGroup) activity.findViewById(R.id.listRatio)).getChildAt(0);
        assertEquals(13, ratios.getChildCount());
        View first = ratios.getChildAt(0);
        assertEquals("1 : 1", ((TextView) first.findViewById(R.id.nameRatio)).getText().toString());
        first.performClick();
        // Runs the work posted by the ratio click before Apply, so the crop uses the chosen ratio.
        shadowOf(Looper.getMainLooper()).idle();

        Bitmap crop = apply(activity);
        // The largest square that fits a 400×300 photo has a side of min(400, 300) = 300.
        assertEquals(300, crop.getWidth());
        assertEquals(300, crop.getHeight());
        assertPhotoColour(crop.getPixel(150, 150));
    }

    @Test
    public void rotateTurnsTheCropAndOvalCutsItsCornersAway() throws Exception {
        CropActivity activity = open(true);
        View rotate = activity.findViewById(R.id.cropRotate);
        TextView label = activity.findViewById(R.id.textRotateCrop);
        touch(rotate, MotionEvent.ACTION_DOWN);
        // The label turns rotate_select while the control is pressed and goes back to
        // rotate_un_select on release.
        assertEquals(activity.getResources().getColor(R.color.rotate_select), label.getCurrentTextColor());
        touch(rotate, MotionEvent.ACTION_UP);
        assertEquals(activity.getResources().getColor(R.color.rotate_un_select), label.getCurrentTextColor());
        // No click is performed, so the down/up pair alone must rotate the crop. Its sides swap to
        // 300 wide and 400 tall.
        Bitmap turned = apply(activity);
        assertEquals(300, turned.getWidth());
        assertEquals(400, turned.getHeight());

        // A second open starts a fresh activity on cleared storage, so the rotation above does not
        // carry over.
        activity = open(true);
        activity.findViewById(R.id.cropOval).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Bitmap oval = apply(activity);
        // The oval keeps the full 400 width, and its centre (200, 150) must still show the photo
        // colour.
        assertEquals(400, oval.getWidth());
        assertPhotoColour(oval.getPixel(200, 150));
        int corner = oval.getPixel(2, 2);
        // The corner passes when it is either fully transparent or nearly black, with a channel
        // sum below 40.
        assertTrue(Color.alpha(corner) == 0 || Color.red(corner) + Color.green(corner) + Color.blue(corner) < 40);
    }

    @Test
    public void deniedStorageShowsTheDenyDialogWhoseYesAsksAgain() throws Exception {
        CropActivity activity = open(false);
        activity.findViewById(R.id.cropApply).performClick();
        // Apply does not crop without the permission. It requests the permission instead, and the
        // test waits until that request has been recorded.
        assertTrue(TestSupport.awaitMain(() -> shadowOf(activity).getLastRequestedPermission() != null, 10));
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertArrayEquals(new String[]{WRITE_EXTERNAL_STORAGE}, request.requestedPermissions);

        // Marks the permission as one that should show a rationale, which is the case in which
        // this test expects the deny dialog.
        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(WRITE_EXTERNAL_STORAGE, true);
        // The denial is delivered by calling the result method directly, using the recorded
        // request's code and permissions.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED});
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(activity.getString(R.string.crop_permission_deny), shadowOf(dialog).getMessage().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The positive button must issue a new request object with the same request code.
        assertNotSame(request, shadowOf(activity).getLastRequestedPermission());
        assertEquals(request.requestCode, shadowOf(activity).getLastRequestedPermission().requestCode);
        assertFalse(activity.isFinishing());
        // After the denial the activity stays open, and no crop file has been written.
        assertFalse(new File(AppConst.TEMP_PHOTO + ".cropTmp.png").exists());
    }
}
