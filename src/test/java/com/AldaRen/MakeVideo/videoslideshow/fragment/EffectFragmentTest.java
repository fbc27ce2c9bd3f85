/*
 * Drives the video editor's effect tool: opens the effect list, checks which rows show a download
 * marker, and exercises a good download, a missing file, a download cut short, a cancelled
 * download and a list reply that arrives after the editor is destroyed. Some tests point the
 * networklibs.baseUrl system property at a local HttpServer built by serveEffects. That server
 * shares two latches with the test: listAsked shows the list was requested, and gate decides when
 * held replies continue. restoreContent stops the server and puts the shared content URL back
 * after every test.
 */
package com.AldaRen.MakeVideo.videoslideshow.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.AldaRen.MakeVideo.videoslideshow.R;
import com.AldaRen.MakeVideo.videoslideshow.TestSupport;
import com.AldaRen.MakeVideo.videoslideshow.activity.VideoEditorActivity;
import com.AldaRen.MakeVideo.videoslideshow.activity.VideoEditorActivityTest;
import com.sun.net.httpserver.HttpServer;

import mylibsutil.util.SharePrefUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class EffectFragmentTest {
    /**
     * Relative folder where downloaded effects are expected; the checks below look for file names
     * prefixed with a dot.
     */
    private static final String EFFECTS = "mnt/sdcard/MakeVideo/Temp/Effect/";
    private String contentUrl;
    private ActivityController<VideoEditorActivity> editor;
    private VideoEditorActivity activity;
    private RecyclerView list;
    private HttpServer server;
    /**
     * A single countDown releases every handler waiting on it, including the list reply and the
     * second half of held.mp4.
     */
    private final CountDownLatch gate = new CountDownLatch(1);
    /**
     * Lets a test see that the list request reached the server while its reply may still be held.
     */
    private final CountDownLatch listAsked = new CountDownLatch(1);

    @Before
    public void openEditor() throws Exception {
        contentUrl = TestSupport.serveContent();
        editor = VideoEditorActivityTest.editor(2);
        activity = editor.get();
    }

    @After
    public void restoreContent() {
        if (server != null) {
            server.stop(0);
        }
        // Runs even when serveEffects was never called, so every test leaves the shared content
        // URL in place.
        System.setProperty("networklibs.baseUrl", contentUrl);
    }

    /**
     * effects is the expected row count. The second wait lasts until the last row, at effects - 1,
     * has a view holder, meaning every row has been bound.
     */
    private void openEffectTool(final int effects) throws Exception {
        activity.findViewById(R.id.button_tool_effect).performClick();
        assertTrue(TestSupport.awaitMain(() -> activity.findViewById(R.id.recycler_list_effect) != null, 5));
        list = activity.findViewById(R.id.recycler_list_effect);
        assertTrue(TestSupport.awaitMain(() -> list.findViewHolderForAdapterPosition(effects - 1) != null, 20));
    }

    /**
     * Assumes the row at position is currently bound; otherwise findViewHolderForAdapterPosition
     * returns null and this throws.
     */
    private View item(int position, int id) {
        return list.findViewHolderForAdapterPosition(position).itemView.findViewById(id);
    }

    /**
     * Serves two effects: cut.mp4 breaks off halfway, held.mp4 waits halfway for the gate. With
     * holdList the list itself waits for the gate.
     */
    private void serveEffects(final boolean holdList) throws Exception {
        // Port 0 lets the system choose a free port, which is read back on the next line to build
        // the base URL.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        String base = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        final byte[] json = ("{\"data\":{\"listVideoEffect\":[{\"duration\":3,\"fileName\":\"cut.mp4\",\"videoUrl\":\""
                + base + "cut.mp4\"},{\"duration\":3,\"fileName\":\"held.mp4\",\"videoUrl\":\"" + base + "held.mp4\"}]}}")
                .getBytes(StandardCharsets.UTF_8);
        server.createContext("/", exchange -> {
            try {
                String path = exchange.getRequestURI().getPath();
                OutputStream out = exchange.getResponseBody();
                // Any path ending in .json gets the effect list; every other path is treated as a
                // video file.
                if (path.endsWith(".json")) {
                    // Counted down before the hold, so the test learns of the request while the
                    // reply is still withheld.
                    listAsked.countDown();
                    if (holdList) {
                        gate.await(20, TimeUnit.SECONDS);
                    }
                    exchange.sendResponseHeaders(200, json.length);
                    out.write(json);
                } else {
                    byte[] half = new byte[4096];
                    // Announces 8192 bytes but sends only 4096 before flushing. For cut.mp4, the
                    // exchange then closes, so the client gets a short body.
                    exchange.sendResponseHeaders(200, 2 * half.length);
                    out.write(half);
                    out.flush();
                    // The second half of held.mp4 is written only if the gate opens within 20
                    // seconds; a timeout leaves the body short.
                    if (path.endsWith("held.mp4") && gate.await(20, TimeUnit.SECONDS)) {
                        out.write(half);
                    }
                }
            } catch (InterruptedException e) {
                // Keeps the interrupt flag set for the server's thread after an interrupted wait.
                Thread.currentThread().interrupt();
            } finally {
                // Closing in every path is what ends a half-written body early.
                exchange.close();
            }
        });
        // A cached pool gives each exchange its own thread, so a held reply does not block other
        // requests.
        server.setExecutor(Executors.newCachedThreadPool());
        server.start();
        System.setProperty("networklibs.baseUrl", base);
    }

    @Test
    public void listShowsDefaultsAndServerEffectsAndDownloadGoesToEditor() throws Exception {
        // Expects four rows: two without a download marker, followed by the two served effects
        // that still need downloading.
        openEffectTool(4);
        assertEquals(4, list.getAdapter().getItemCount());
        assertEquals(View.GONE, item(0, R.id.image_effect_download).getVisibility());
        assertEquals(View.GONE, item(1, R.id.image_effect_download).getVisibility());
        assertEquals(View.VISIBLE, item(2, R.id.image_effect_download).getVisibility());
        assertEquals(View.VISIBLE, item(3, R.id.image_effect_download).getVisibility());

        item(2, R.id.container_effect).performClick();
        VideoEditorActivityTest.awaitVideo(activity, "effect.mp4");
        // The downloaded effect file must hold data once the editor has taken it up.
        assertTrue(new File(EFFECTS + ".fx1.mp4").length() > 0);
        // After the download, the row's marker hides within the shorter wait.
        assertTrue(TestSupport.awaitMain(() -> item(2, R.id.image_effect_download).getVisibility() == View.GONE, 5));
    }

    @Test
    public void missingEffectOffersRetry() throws Exception {
        openEffectTool(4);
        item(3, R.id.container_effect).performClick();
        AlertDialog progress = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(progress instanceof ProgressDialog);
        // The progress dialog must be replaced by another dialog when the download fails.
        assertTrue(TestSupport.awaitMain(() -> !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog), 20));
        AlertDialog retry = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(activity.getString(R.string.title_dialog_download_error), shadowOf(retry).getTitle().toString());
        assertFalse(progress.isShowing());
        // A failed download leaves no effect file behind.
        assertFalse(new File(EFFECTS + ".fx2.mp4").exists());

        retry.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // A press on retry must lead to a newer non-progress dialog, so the download is tried
        // again and ends again.
        assertTrue(TestSupport.awaitMain(() -> ShadowAlertDialog.getLatestAlertDialog() != retry
                && !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog), 20));
        assertNotSame(retry, ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void brokenOffDownloadLeavesNoFileAndOffersRetry() throws Exception {
        // false serves the list at once; only held.mp4 waits on the gate.
        serveEffects(false);
        openEffectTool(4);
        item(2, R.id.container_effect).performClick();
        assertTrue(TestSupport.awaitMain(() -> !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog), 20));
        assertEquals(activity.getString(R.string.title_dialog_download_error),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        assertFalse(new File(EFFECTS + ".cut.mp4").exists());
    }

    @Test
    public void cancelledDownloadStopsAndAsksNothing() throws Exception {
        serveEffects(false);
        openEffectTool(4);
        // Row 3 is held.mp4, whose body stops halfway until the gate opens.
        item(3, R.id.container_effect).performClick();
        final ProgressDialog progress = (ProgressDialog) ShadowAlertDialog.getLatestAlertDialog();
        // Progress above zero shows the first half has arrived while the rest is held.
        assertTrue(TestSupport.awaitMain(() -> progress.getProgress() > 0, 10));
        progress.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Opening the gate after cancelling lets the server finish the file, so the checks below
        // see whether the finished body was discarded.
        gate.countDown();

        // The condition is never true, so this only runs the main looper through the whole wait,
        // giving late callbacks time to act; the result is ignored.
        TestSupport.awaitMain(() -> false, 2);
        assertFalse(new File(EFFECTS + ".held.mp4").exists());
        // The cancelled progress dialog is still the latest, so no error or retry dialog appeared.
        assertSame(progress, ShadowAlertDialog.getLatestAlertDialog());
        assertFalse(progress.isShowing());
    }

    @Test
    public void listArrivingAfterTheEditorClosedIsOnlyCached() throws Exception {
        serveEffects(true);
        activity.findViewById(R.id.button_tool_effect).performClick();
        assertTrue(TestSupport.awaitMain(() -> listAsked.getCount() == 0, 10));
        // The editor is destroyed while the list reply is still held by the gate.
        editor.pause().stop().destroy();
        gate.countDown();
        // The late reply must still be stored under the JSON_EFFECT preference.
        assertTrue(TestSupport.awaitMain(() -> !SharePrefUtils.getString("JSON_EFFECT", "").isEmpty(), 10));
    }
}
