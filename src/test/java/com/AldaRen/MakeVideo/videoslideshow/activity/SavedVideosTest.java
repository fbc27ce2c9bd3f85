/*
 * Covers the saved-video screen and the my-videos list using real mp4 files in the app's output
 * folder. Each file is copied from one sample made by the ffmpeg command line and given a chosen
 * modification time. The saved screen must show the path and list the single video. It must also
 * send each share button to its own package, fall back when no app takes a share, play the file,
 * and go home while clearing the stack. The list must sort newest first by modification time,
 * delete rows, finish when empty, and show the ad block only on the second row.
 */
package com.AldaRen.MakeVideo.videoslideshow.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.AldaRen.MakeVideo.videoslideshow.R;
import com.AldaRen.MakeVideo.videoslideshow.TestSupport;

import java.io.File;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowTelephony;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class SavedVideosTest {
    /**
     * Relative to the working directory, like all device storage in these tests.
     */
    private static final String FOLDER = "mnt/sdcard/MakeVideo/MakeVideo/";
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Deletes everything under mnt, FOLDER included, so each test sees only the files it
        // writes itself.
        TestSupport.clearStorage();
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void savedScreenShowsPlaysAndSharesTheVideo() throws Exception {
        File video = video("saved.mp4", 0);
        // The default-SMS share is expected to target the registered default package, so the test
        // registers one it can check for.
        ShadowTelephony.ShadowSms.setDefaultSmsPackage("com.example.sms");
        Intent open = new Intent(app, VideoSavedActivity.class).putExtra("VIDEO_URL", video.getPath())
                .putExtra("BACK_HOME", true);
        VideoSavedActivity activity = Robolectric.buildActivity(VideoSavedActivity.class, open).setup().get();
        // Runs the work the screen posted during setup, so the path text and the list are filled
        // before they are read.
        shadowOf(Looper.getMainLooper()).idle();
        TextView path = activity.findViewById(R.id.text_save_path);
        assertEquals(video.getPath(), path.getText().toString());
        Rect shown = new Rect();
        // The path text must be fully on screen, not clipped: its visible part must be as tall as
        // the view.
        assertTrue(path.getLocalVisibleRect(shown) && shown.height() == path.getHeight());
        assertEquals(1, ((RecyclerView) activity.findViewById(R.id.recycler_list_video)).getAdapter().getItemCount());

        int[] buttons = {R.id.btnShareFacebook, R.id.btnShareInstagram, R.id.btnShareMessageDefault,
                R.id.btnShareGooglePlus, R.id.btnShareMessageFacebook, R.id.btnShareYoutube, R.id.btnShareTwitter};
        String[] packages = {"com.facebook.katana", "com.instagram.android", "com.example.sms",
                "com.google.android.apps.plus", "com.facebook.orca", "com.google.android.youtube", "com.twitter.android"};
        // Buttons and packages pair up by index. Each click starts a chooser whose EXTRA_INTENT is
        // a SEND carrying the video as EXTRA_STREAM.
        for (int i = 0; i < buttons.length; i++) {
            activity.findViewById(buttons[i]).performClick();
            Intent share = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
            assertEquals(packages[i], share.getPackage());
            assertEquals(Intent.ACTION_SEND, share.getAction());
            assertTrue(share.getParcelableExtra(Intent.EXTRA_STREAM) != null);
        }
        // A share that no installed app can take gives ShareUtils' message.
        shadowOf(app).checkActivities(true);
        activity.findViewById(R.id.btnShareInstagram).performClick();
        assertEquals("Please install Instagram app to use this function!", ShadowToast.getTextOfLatestToast());
        // Turned off again so the later starts are recorded without any resolving activity.
        shadowOf(app).checkActivities(false);
        // Below KitKat the SMS app comes from a secure setting; with none set any app may take it.
        int sdk = Build.VERSION.SDK_INT;
        // SDK_INT is static final, so ReflectionHelpers rewrites it for this one click. The
        // finally block restores the real level for the steps and tests that follow.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", Build.VERSION_CODES.JELLY_BEAN_MR2);
        try {
            activity.findViewById(R.id.btnShareMessageDefault).performClick();
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        }
        Intent sms = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertNull(sms.getPackage());
        assertEquals(Intent.ACTION_SEND, sms.getAction());

        // The thumbnail opens the file in an external player, by file URI with type video/mp4.
        activity.findViewById(R.id.relative_root_thumb_video).performClick();
        Intent play = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, play.getAction());
        assertEquals(Uri.fromFile(video), play.getData());
        assertEquals("video/mp4", play.getType());

        activity.findViewById(R.id.btnHome).performClick();
        Intent home = shadowOf(activity).getNextStartedActivity();
        assertEquals(MenuActivity.class.getName(), home.getComponent().getClassName());
        // With FLAG_ACTIVITY_CLEAR_TOP, the menu closes whatever sits above it instead of stacking
        // a second menu.
        assertTrue((home.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
    }

    @Test
    public void myVideosListsNewestFirstOpensAndDeletes() throws Exception {
        // The names sort a, c, b while the ages are 3, 2 and 1 hours, so only ordering by
        // modification time gives b, c, a.
        File oldest = video("a_oldest.mp4", 3);
        File middle = video("c_middle.mp4", 2);
        File newest = video("b_newest.mp4", 1);
        MyVideoActivity activity = Robolectric.buildActivity(MyVideoActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.recycler_list_video_saved);
        assertEquals(newest.getName(), name(list, 0));
        assertEquals(middle.getName(), name(list, 1));
        assertEquals(oldest.getName(), name(list, 2));
        assertEquals(View.VISIBLE, row(list, 1).findViewById(R.id.root_layout_ads).getVisibility());

        // Deleting the newest row must remove its file, show the toast and move the middle video
        // up to row 0.
        row(list, 0).findViewById(R.id.linear_button_delete).performClick();
        assertTrue(!newest.exists());
        assertEquals(app.getString(R.string.message_delete_video_my_video), ShadowToast.getTextOfLatestToast());
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals(middle.getName(), name(list, 0));

        // After the delete, row 1 holds the oldest video, and clicking it opens the saved screen
        // with its absolute path.
        row(list, 1).findViewById(R.id.layoutVideo).performClick();
        Intent saved = shadowOf(activity).getNextStartedActivity();
        assertEquals(VideoSavedActivity.class.getName(), saved.getComponent().getClassName());
        assertEquals(oldest.getAbsolutePath(), saved.getStringExtra("VIDEO_URL"));

        // Each of the two remaining deletes hits row 0. Emptying the list finishes the screen with
        // the no-video toast.
        row(list, 0).findViewById(R.id.linear_button_delete).performClick();
        row(list, 0).findViewById(R.id.linear_button_delete).performClick();
        assertTrue(activity.isFinishing());
        assertEquals(app.getString(R.string.message_no_video_my_video), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void listsOfAMissingOrNonFolderAreEmpty() throws Exception {
        // the saved screen before any video was saved into the folder
        Intent open = new Intent(app, VideoSavedActivity.class).putExtra("VIDEO_URL", "mnt/sdcard/DCIM/clip.mp4");
        // After clearStorage, FOLDER does not exist, and the list must come up empty rather than
        // fail.
        VideoSavedActivity saved = Robolectric.buildActivity(VideoSavedActivity.class, open).setup().get();
        assertEquals(0, ((RecyclerView) saved.findViewById(R.id.recycler_list_video)).getAdapter().getItemCount());

        // A plain file stands at FOLDER's path, and listing it as a folder must also give an empty
        // list.
        File notFolder = new File(FOLDER);
        notFolder.getParentFile().mkdirs();
        assertTrue(notFolder.createNewFile());
        MyVideoActivity myVideos = Robolectric.buildActivity(MyVideoActivity.class).setup().get();
        assertEquals(0, ((RecyclerView) myVideos.findViewById(R.id.recycler_list_video_saved)).getAdapter().getItemCount());
    }

    @Test
    public void onlyTheSecondRowShowsTheAdWhileTheListScrolls() throws Exception {
        // Eight videos, from v0 (0 hours old, the newest) to v7 (7 hours old, the oldest).
        for (int i = 0; i < 8; i++) {
            video("v" + i + ".mp4", i);
        }
        MyVideoActivity activity = Robolectric.buildActivity(MyVideoActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.recycler_list_video_saved);
        assertEquals(View.VISIBLE, row(list, 1).findViewById(R.id.root_layout_ads).getVisibility());
        // A 250-pixel viewport holds only a few rows. Scrolling 5000 pixels reaches the end, and
        // position 7 as the last child confirms it. Every row bound there must have its ad block
        // GONE.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(250, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 250);
        list.scrollBy(0, 5000);
        assertEquals(7, list.getChildAdapterPosition(list.getChildAt(list.getChildCount() - 1)));
        for (int i = 0; i < list.getChildCount(); i++) {
            assertEquals(View.GONE, list.getChildAt(i).findViewById(R.id.root_layout_ads).getVisibility());
        }
    }

    /** A one-second mp4 made by ffmpeg, last modified the given number of hours ago. */
    private static File video(String name, int hoursAgo) throws Exception {
        File file = new File(FOLDER + name);
        file.getParentFile().mkdirs();
        File made = new File("mnt/sample.mp4");
        // The sample lives under mnt, which clearStorage deletes, so it is made again in each test
        // that needs a video.
        if (!made.exists()) {
            // The lavfi color source makes 1 second of 64x64 blue in yuv420p. The exit code must
            // be 0, so the ffmpeg binary has to be on PATH.
            Process p = new ProcessBuilder("ffmpeg", "-v", "error", "-y", "-f", "lavfi", "-i",
                    "color=c=blue:s=64x64:d=1", "-pix_fmt", "yuv420p", made.getPath()).inheritIO().start();
            assertEquals(0, p.waitFor());
        }
        // Files.copy without options throws FileAlreadyExistsException if the target exists, so
        // each name can be used only once per test.
        Files.copy(made.toPath(), file.toPath());
        // Backdates the file: hoursAgo 2 sets its time 7,200,000 ms before now.
        file.setLastModified(System.currentTimeMillis() - hoursAgo * 3600000L);
        return file;
    }

    private static View row(RecyclerView list, int position) {
        // Lets pending adapter updates apply first, such as a delete, so the bound rows match the
        // current data.
        shadowOf(Looper.getMainLooper()).idle();
        // A 480x4000 layout is tall enough to bind every row these tests ask for. It also undoes
        // the 250-pixel layout of the scroll test.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 4000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String name(RecyclerView list, int position) {
        return ((TextView) row(list, position).findViewById(R.id.text_save_video_name)).getText().toString();
    }
}
