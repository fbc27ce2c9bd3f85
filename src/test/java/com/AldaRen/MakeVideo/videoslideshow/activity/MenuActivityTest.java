/*
 * Clicks each menu button in turn on a fully set-up menu screen and checks where it leads. The
 * buttons give store links for rating and for another app, a share chooser with the share message
 * and store link, a side drawer opened and closed both by button and by back, a toast when no
 * video exists yet, and the picker started for a result. Started intents are taken from the shadow
 * activity one at a time, so each check reads the intent that its own click produced.
 */
package com.AldaRen.MakeVideo.videoslideshow.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;

import com.AldaRen.MakeVideo.videoslideshow.AppConst;
import com.AldaRen.MakeVideo.videoslideshow.R;
import com.AldaRen.MakeVideo.videoslideshow.TestSupport;
import com.piclistphotofromgallery.activity.PickImageExtendsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class MenuActivityTest {

    @Test
    @Config(qualifiers = "w360dp-h640dp")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void eachMenuButtonLeadsToItsScreen() {
        TestSupport.serveContent();
        // Empty storage is what makes the My Studio button show the no-video toast further down.
        TestSupport.clearStorage();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(AppConst.LIST_PERMISSION_REQUEST);
        MenuActivity activity = Robolectric.buildActivity(MenuActivity.class).setup().get();
        ShadowActivity screen = shadowOf(activity);
        String pkg = activity.getPackageName();

        activity.findViewById(R.id.btnRateUs).performClick();
        // Only the suffix is checked, so any store URI passes as long as it ends with this app's
        // package id.
        assertTrue(screen.getNextStartedActivity().getDataString().endsWith("details?id=" + pkg));

        activity.findViewById(R.id.btnShareNow).performClick();
        Intent chooser = screen.getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the real send intent in EXTRA_INTENT, and the share text sits on that
        // inner intent.
        String text = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
        assertEquals(activity.getString(R.string.message_share) + " https://play.google.com/store/apps/details?id=" + pkg, text);

        activity.findViewById(R.id.btnBeautyMakeup).performClick();
        assertTrue(screen.getNextStartedActivity().getDataString().endsWith("details?id=com.AldaRen.CatFace.PhotoEditor"));

        DrawerLayout drawer = activity.findViewById(R.id.drawer_layout);
        activity.findViewById(R.id.btnMoreApps).performClick();
        // Opening the drawer animates, so it would not yet report itself open without frames being
        // drawn.
        settle(activity);
        assertTrue(drawer.isDrawerOpen(Gravity.START));
        // The drawer's menu must open scrolled to the top.
        assertEquals(0, activity.findViewById(R.id.layoutScrollMenuLeft).getScrollY());
        activity.findViewById(R.id.btnHome).performClick();
        assertTrue(screen.getNextStartedActivity().getDataString().contains("Sample+Dev+Studio"));
        activity.findViewById(R.id.btnBack).performClick();
        settle(activity);
        assertFalse(drawer.isDrawerOpen(Gravity.START));
        activity.findViewById(R.id.btnMoreApps).performClick();
        settle(activity);
        // Back with the drawer open must close the drawer.
        activity.onBackPressed();
        settle(activity);
        assertFalse(drawer.isDrawerOpen(Gravity.START));

        activity.findViewById(R.id.btnMyStudio).performClick();
        assertEquals(activity.getString(R.string.message_no_video_my_video), ShadowToast.getTextOfLatestToast());

        activity.findViewById(R.id.btnCreateVideo).performClick();
        ShadowActivity.IntentForResult pick = screen.getNextStartedActivityForResult();
        // 110 is the request code the menu uses for the picker, and CreateVideoTest hands the
        // result back under the same intent.
        assertEquals(110, pick.requestCode);
        assertEquals(PickImageExtendsActivity.class.getName(), pick.intent.getComponent().getClassName());
    }

    /** The drawer slides while it is drawn, so draw frames until it settles. */
    private static void settle(MenuActivity activity) {
        // An 8x8 canvas is enough, because nothing drawn here is inspected.
        Canvas canvas = new Canvas(Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888));
        // Thirty frames of 20 ms give the slide 600 ms of looper time to finish.
        for (int frame = 0; frame < 30; frame++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            activity.getWindow().getDecorView().draw(canvas);
        }
    }
}
