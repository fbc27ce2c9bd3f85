/*
 * Drives the create-video flow end to end. Four photos are written to the public Pictures folder,
 * one stored sideways with an EXIF rotate-90 tag, together with a leftover temp image. The menu's
 * create button then opens the picker, which must refuse two picks and accept four. The picker's
 * result is handed back to the menu, and the main looper runs until the menu starts the editor
 * with the four original paths in pick order. Finally the temp folder must hold four square
 * images, the leftover must be gone, and the third image must be upright.
 */
package com.AldaRen.MakeVideo.videoslideshow.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.ExifInterface;
import android.os.Environment;
import android.widget.GridView;

import com.AldaRen.MakeVideo.videoslideshow.AppConst;
import com.AldaRen.MakeVideo.videoslideshow.R;
import com.AldaRen.MakeVideo.videoslideshow.TestSupport;
import com.piclistphotofromgallery.activity.PickImageExtendsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.Callable;

import javax.imageio.ImageIO;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CreateVideoTest {

    @Test
    public void pickedPhotosAreScaledUprightAndHandedToTheEditor() throws Exception {
        TestSupport.serveContent();
        TestSupport.clearStorage();
        // Grants the app's listed permissions before any activity is built, so every screen in the
        // flow starts with them already held.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(AppConst.LIST_PERMISSION_REQUEST);
        File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        String a = TestSupport.writePhoto(pictures + "/a.jpg", 640, 480, 0x00FF00).getPath();
        String b = TestSupport.writePhoto(pictures + "/b.jpg", 300, 500, 0xFFFF00).getPath();
        // Stored sideways (red left, blue right); EXIF says turn it 90 degrees: upright, red is on top.
        String c = pictures + "/c.jpg";
        BufferedImage sideways = new BufferedImage(400, 200, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 400; x++) {
            for (int y = 0; y < 200; y++) {
                sideways.setRGB(x, y, x < 200 ? 0xFF0000 : 0x0000FF);
            }
        }
        ImageIO.write(sideways, "jpg", new File(c));
        ExifInterface exif = new ExifInterface(c);
        exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(ExifInterface.ORIENTATION_ROTATE_90));
        exif.saveAttributes();
        String d = TestSupport.writePhoto(pictures + "/d.jpg", 500, 500, 0x00FFFF).getPath();
        // Named like the scaled outputs but numbered beyond four, so its disappearance shows the
        // temp folder is cleared, not just overwritten.
        File stale = TestSupport.writePhoto("mnt/sdcard/MakeVideo/Temp/Image/.Image9.jpg", 8, 8, 0);

        MenuActivity menu = Robolectric.buildActivity(MenuActivity.class).setup().get();
        menu.findViewById(R.id.btnCreateVideo).performClick();
        final ShadowActivity.IntentForResult pick = shadowOf(menu).getNextStartedActivityForResult();
        PickImageExtendsActivity picker = Robolectric.buildActivity(PickImageExtendsActivity.class, pick.intent).setup().get();
        GridView grid = picker.findViewById(R.id.picker_grid);
        // performItemClick with a null view selects grid positions 0 and 1. Positions 0 to 3 are
        // clicked in order, and the editor must receive a, b, c, d.
        grid.performItemClick(null, 0, 0);
        grid.performItemClick(null, 1, 1);
        picker.findViewById(R.id.picker_done).performClick();
        // Two picks fall below the minimum of three that is formatted into the toast, so the
        // picker must stay open.
        assertFalse(picker.isFinishing());
        assertEquals(picker.getString(R.string.picker_min, 3), ShadowToast.getTextOfLatestToast());
        grid.performItemClick(null, 2, 2);
        grid.performItemClick(null, 3, 3);
        picker.findViewById(R.id.picker_done).performClick();
        assertTrue(picker.isFinishing());

        // Robolectric does not pass results between activities by itself, so the picker's result
        // intent is given to the menu by hand, matched to the original request.
        shadowOf(menu).receiveResult(pick.intent, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
        final ShadowActivity menuScreen = shadowOf(menu);
        final Intent[] editor = new Intent[1];
        // The picker's own start stays on the list; wait until a later start stands above it.
        assertTrue(TestSupport.awaitMain(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The comparison is by reference. The wait ends once the head of the list is any
                // intent other than the picker's, and the last peeked intent stays in editor[0].
                return (editor[0] = menuScreen.peekNextStartedActivity()) != pick.intent;
            }
        }, 20));
        assertEquals(VideoEditorActivity.class.getName(), editor[0].getComponent().getClassName());
        // The editor gets the paths of the original photos, not of the scaled copies.
        assertEquals(new ArrayList<>(Arrays.asList(a, b, c, d)), editor[0].getStringArrayListExtra("LIST_IMG_PICK"));

        assertFalse(stale.exists());
        // Scaled copies are numbered 1 to 4 in pick order. Each must be a square with WIDTH_IMAGE
        // sides, whether its source was 640x480, 300x500, 400x200 or 500x500.
        for (int n = 1; n <= 4; n++) {
            Bitmap scaled = BitmapFactory.decodeFile("mnt/sdcard/MakeVideo/Temp/Image/.Image" + n + ".jpg");
            assertEquals(AppConst.WIDTH_IMAGE, scaled.getWidth());
            assertEquals(AppConst.WIDTH_IMAGE, scaled.getHeight());
        }
        Bitmap upright = BitmapFactory.decodeFile("mnt/sdcard/MakeVideo/Temp/Image/.Image3.jpg");
        // Samples are taken 10 pixels in from the edges: (edge, 10) is near the top-right and (10,
        // edge) near the bottom-left. Red at the top and blue at the bottom proves the rotation
        // was applied. The thresholds of 200 and 60 leave room for JPEG and scaling blur.
        int edge = AppConst.WIDTH_IMAGE - 10;
        assertTrue(Color.red(upright.getPixel(edge, 10)) > 200 && Color.blue(upright.getPixel(edge, 10)) < 60);
        assertTrue(Color.blue(upright.getPixel(10, edge)) > 200 && Color.red(upright.getPixel(10, edge)) < 60);
    }
}
