/*
 * Launches the app's launcher activity the way the platform would: it resolves the package's
 * launch intent to a class and builds it under Robolectric on a fixed 360x640 dp screen with
 * native graphics. The main looper then runs until the activity is finishing or three seconds
 * pass. After that the window's view tree is walked to print each visible, non-empty text, and the
 * decor view is drawn into a PNG in the working directory. The content server has to be running
 * before launch so the app's settings point at it.
 */
package com.AldaRen.MakeVideo.videoslideshow;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start: launches the app as Android does, with Robolectric as its host, prints the texts on
 * screen and writes a screenshot to start.png in the build directory.
 * Run: mvn -q test -Dtest=AppStart -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class AppStart {

    @Test
    public void start() throws Exception {
        // Starts the content server and sets its base URL properties before the activity can read
        // them during setup.
        TestSupport.serveContent();
        Context app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // The launch intent names the activity only by class name, so the class is loaded by
        // reflection and narrowed to Activity for Robolectric.
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        final Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
        // The boolean result is ignored. After three seconds the screen is captured as it stands,
        // whether the activity is finishing or not.
        TestSupport.awaitMain(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return activity.isFinishing();
            }
        }, 3);

        View root = activity.getWindow().getDecorView();
        System.out.println("== " + app.getPackageName() + " / " + launcher.getSimpleName());
        printTexts(root);
        // The bitmap takes the decor view's laid-out size in pixels. createBitmap throws on a zero
        // width or height, so the view must already be laid out here.
        Bitmap shot = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(shot));
        try (OutputStream out = new FileOutputStream("start.png")) {
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("== screenshot: " + new java.io.File("start.png").getAbsolutePath());
    }

    /**
     * Depth-first walk in child order. A view that is not VISIBLE cuts off its whole subtree, and
     * a TextView prints only when its text is non-empty and some part of it lies on screen.
     */
    private static void printTexts(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0 && view.getGlobalVisibleRect(new Rect())) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printTexts(group.getChildAt(i));
            }
        }
    }
}
