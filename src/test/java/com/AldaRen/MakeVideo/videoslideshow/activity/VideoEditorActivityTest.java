/*
 * Exercises the video editor on real photos and checks the videos it builds using the ffprobe and
 * ffmpeg command lines. editor writes solid-colour 64x64 photos into the temp image folder, opens
 * the editor with their paths, and waits until no FFmpeg command is running and the preview plays
 * slideshow.mp4. One test changes the per-photo duration, checks the rebuilt slideshow, then saves
 * it and follows the editor to the saved screen. The other screen-blends an effect over the
 * slideshow, checks the colour, and removes it again by choosing the first list entry.
 */
package com.AldaRen.MakeVideo.videoslideshow.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;

import com.AldaRen.MakeVideo.videoslideshow.R;
import com.AldaRen.MakeVideo.videoslideshow.TestSupport;
import com.github.hiteshsondhi88.libffmpeg.FFmpeg;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class VideoEditorActivityTest {
    /**
     * One colour per photo index, so editor can write at most four photos.
     */
    private static final int[] PHOTO_COLORS = {0x204020, 0x602080, 0xA0A020, 0x20A0A0};

    /** Opens the editor on the given number of scaled photos and waits for its first slideshow. */
    public static VideoEditorActivity openEditor(int photos) throws Exception {
        return editor(photos).get();
    }

    /** The same, handing back the editor's controller. */
    public static ActivityController<VideoEditorActivity> editor(int photos) throws Exception {
        TestSupport.clearStorage();
        ArrayList<String> picked = new ArrayList<>();
        for (int i = 1; i <= photos; i++) {
            // The photos are written straight under the names the picker flow leaves its scaled
            // copies, .Image1 to .ImageN.
            picked.add(TestSupport.writePhoto("mnt/sdcard/MakeVideo/Temp/Image/.Image" + i + ".jpg", 64, 64,
                    PHOTO_COLORS[i - 1]).getAbsolutePath());
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoEditorActivity.class)
                .putStringArrayListExtra("LIST_IMG_PICK", picked);
        ActivityController<VideoEditorActivity> editor = Robolectric.buildActivity(VideoEditorActivity.class, intent).setup();
        awaitVideo(editor.get(), "slideshow.mp4");
        return editor;
    }

    /** Waits until FFmpeg is done and the preview plays a file with the given name. */
    public static String awaitVideo(final VideoEditorActivity activity, final String name) throws Exception {
        // Both conditions must hold at once. String.valueOf turns a missing path into "null", so
        // endsWith cannot throw before the video is set.
        assertTrue(TestSupport.awaitMain(() -> !FFmpeg.getInstance(activity).isFFmpegCommandRunning()
                && String.valueOf(shadowOf(activity.videoViewEditor).getVideoPath()).endsWith(name), 60));
        return shadowOf(activity.videoViewEditor).getVideoPath();
    }

    @Test
    public void photosBecomeSlideshowOfChosenSecondsThenSaved() throws Exception {
        VideoEditorActivity activity = openEditor(4);
        String preview = shadowOf(activity.videoViewEditor).getVideoPath();
        // Four photos giving 12 s means 3 s per photo before any duration is chosen.
        assertEquals(12.0, duration(preview), 0.1);

        activity.buttonDuration.performClick();
        // With item 0 chosen, the photos are shown 2 s each, matching the "2 s" label checked
        // below.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        assertTrue(FFmpeg.getInstance(activity).isFFmpegCommandRunning());
        awaitVideo(activity, "slideshow.mp4");
        assertEquals("2 s", activity.textDuration.getText().toString());
        // The preview path stays the same while the file at it is rebuilt: 4 photos x 2 s = 8 s.
        assertEquals(8.0, duration(preview), 0.1);

        activity.layoutButtonSave.performClick();
        shadowOf(Looper.getMainLooper()).idle(); // lets the click debouncer re-enable clicks
        // clearStorage ran in editor, so the output folder can only hold what this save wrote.
        File[] saved = new File("mnt/sdcard/MakeVideo/MakeVideo").listFiles();
        assertEquals(1, saved.length);
        assertTrue(saved[0].getName().endsWith(".mp4"));
        assertEquals(8.0, duration(saved[0].getPath()), 0.1);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(VideoSavedActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(saved[0].getAbsolutePath(), next.getStringExtra("VIDEO_URL"));
        assertTrue(next.getBooleanExtra("BACK_HOME", false));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void effectIsScreenBlendedOverWholeSlideshowAndNoneRemovesIt() throws Exception {
        TestSupport.serveContent();
        VideoEditorActivity activity = openEditor(2);
        String slideshow = shadowOf(activity.videoViewEditor).getVideoPath();
        activity.buttonEffect.performClick();
        // The effect list is only found once the effect button's view has been put in place, which
        // may take a few looper turns.
        assertTrue(TestSupport.awaitMain(() -> activity.findViewById(R.id.recycler_list_effect) != null, 5));
        RecyclerView list = activity.findViewById(R.id.recycler_list_effect);
        // Position 1 is the first actual effect. Position 0 is the entry that puts back the plain
        // slideshow, as the end of this test checks.
        assertTrue(TestSupport.awaitMain(() -> list.findViewHolderForAdapterPosition(1) != null, 20));

        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        String blend = awaitVideo(activity, "effect.mp4");
        // Two photos at 3 s give 6 s, and the blend keeps the slideshow's length.
        assertEquals(6.0, duration(blend), 0.1);
        // effect0 is a solid 0x3050A0: screen gives 255 - (255 - a)(255 - b) / 255 per channel.
        int[] effect = {0x30, 0x50, 0xA0};
        byte[] plain = pixel(slideshow);
        byte[] blended = pixel(blend);
        // Worked example: a plain red of 0x20 (32) against the effect's 0x30 (48) gives 255 - 223
        // x 207 / 255, about 74. The tolerance of 8 absorbs codec rounding.
        for (int c = 0; c < 3; c++) {
            int a = plain[c] & 0xFF;
            assertEquals(255 - (255 - a) * (255 - effect[c]) / 255.0, blended[c] & 0xFF, 8);
        }

        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        // Removing the effect must go back to the very same slideshow path, not to a new file.
        assertEquals(slideshow, awaitVideo(activity, "slideshow.mp4"));
    }

    /**
     * ffprobe prints only the container duration in seconds, so trimming the output leaves a plain
     * number.
     */
    static double duration(String path) throws Exception {
        return Double.parseDouble(new String(run("ffprobe", "-v", "error", "-show_entries", "format=duration",
                "-of", "csv=p=0", path)).trim());
    }

    /** The average colour of the frame at 1 s, as RGB bytes. */
    private static byte[] pixel(String path) throws Exception {
        // Seeks to 1 s, takes one frame and scales it to 1x1 so its single pixel is the frame's
        // average. The result is written to stdout as three rgb24 bytes.
        return run("ffmpeg", "-v", "error", "-ss", "1", "-i", path, "-frames:v", "1", "-vf", "scale=1:1",
                "-f", "rawvideo", "-pix_fmt", "rgb24", "-");
    }

    private static byte[] run(String... cmd) throws Exception {
        // stderr goes to the test's own output. stdout is read to the end before waitFor, so the
        // process cannot stall on a full pipe.
        Process process = new ProcessBuilder(cmd).redirectError(ProcessBuilder.Redirect.INHERIT).start();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        InputStream in = process.getInputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) != -1; ) {
            out.write(buffer, 0, n);
        }
        assertEquals(0, process.waitFor());
        return out.toByteArray();
    }
}
