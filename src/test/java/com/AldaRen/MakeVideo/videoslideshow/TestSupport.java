package com.AldaRen.MakeVideo.videoslideshow;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.AldaRen.MakeVideo.videoslideshow.utils.AppUtils;

import contentserver.ContentServer;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.time.Duration;
import java.util.concurrent.Callable;

import javax.imageio.ImageIO;

/**
 * Shared by the tests and the start: serves the content-server stand-in, waits on the main
 * looper, and lays out the device's storage under the working directory.
 */
public final class TestSupport {

    private TestSupport() {
    }

    /**
     * Starts the content-server stand-in once per JVM and points the app's settings at it.
     */
    public static synchronized String serveContent() {
        // The property is also the started-once flag. Any set value, even one from the command
        // line, means no server is started.
        String url = System.getProperty("networklibs.baseUrl");
        if (url == null) {
            url = ContentServer.start(new File(System.getProperty("contentserver.root"))).getBaseUrl();
            System.setProperty("networklibs.baseUrl", url);
            // App is appended straight to the base URL, with no separator added.
            System.setProperty("welvavik.linkRoot", url + "App");
        }
        return url;
    }

    /**
     * Runs the main looper as time passes until the condition holds (work posted from other
     * threads included); false when it still fails after the given seconds.
     */
    public static boolean awaitMain(Callable<Boolean> condition, int seconds) throws Exception {
        // This is a wall-clock deadline. seconds * 1000L is long arithmetic, so it cannot overflow
        // int.
        long end = System.currentTimeMillis() + seconds * 1000L;
        while (true) {
            // Moves the looper clock on by 20 ms, so delayed posts come due as well as ready ones.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (condition.call()) {
                return true;
            }
            // The condition is checked before the deadline test, so a zero timeout still polls
            // once.
            if (System.currentTimeMillis() > end) {
                return false;
            }
            // A real sleep gives background threads time to post their results to the main looper.
            Thread.sleep(20);
        }
    }

    public static void clearStorage() {
        // All of the device storage the tests use lives under mnt in the working directory.
        AppUtils.deleteFolder(new File("mnt"));
    }

    /**
     * Writes a solid-colour JPEG photo, making its folders.
     */
    public static File writePhoto(String path, int width, int height, int color) throws IOException {
        File file = new File(path);
        // getParentFile is null for a bare file name, so the path needs a folder part.
        file.getParentFile().mkdirs();
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                image.setRGB(x, y, color);
            }
        }
        // JPEG is lossy, so the colours read back only close to the given one.
        ImageIO.write(image, "jpg", file);
        return file;
    }
}
