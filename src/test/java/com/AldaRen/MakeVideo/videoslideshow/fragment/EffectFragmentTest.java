package com.AldaRen.MakeVideo.videoslideshow.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.AldaRen.MakeVideo.videoslideshow.R;
import com.AldaRen.MakeVideo.videoslideshow.TestSupport;
import com.AldaRen.MakeVideo.videoslideshow.activity.VideoEditorActivity;
import com.AldaRen.MakeVideo.videoslideshow.activity.VideoEditorActivityTest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class EffectFragmentTest {
    private VideoEditorActivity activity;
    private RecyclerView list;

    @Before
    public void openEffectTool() throws Exception {
        TestSupport.serveContent();
        activity = VideoEditorActivityTest.openEditor(2);
        activity.findViewById(R.id.button_tool_effect).performClick();
        assertTrue(TestSupport.awaitMain(() -> activity.findViewById(R.id.recycler_list_effect) != null, 5));
        list = activity.findViewById(R.id.recycler_list_effect);
        assertTrue(TestSupport.awaitMain(() -> list.findViewHolderForAdapterPosition(3) != null, 20));
    }

    private View item(int position, int id) {
        return list.findViewHolderForAdapterPosition(position).itemView.findViewById(id);
    }

    @Test
    public void listShowsDefaultsAndServerEffectsAndDownloadGoesToEditor() throws Exception {
        assertEquals(4, list.getAdapter().getItemCount());
        assertEquals(View.GONE, item(0, R.id.image_effect_download).getVisibility());
        assertEquals(View.GONE, item(1, R.id.image_effect_download).getVisibility());
        assertEquals(View.VISIBLE, item(2, R.id.image_effect_download).getVisibility());
        assertEquals(View.VISIBLE, item(3, R.id.image_effect_download).getVisibility());

        item(2, R.id.container_effect).performClick();
        VideoEditorActivityTest.awaitVideo(activity, "effect.mp4");
        assertTrue(new File("mnt/sdcard/MakeVideo/Temp/Effect/.fx1.mp4").length() > 0);
        assertTrue(TestSupport.awaitMain(() -> item(2, R.id.image_effect_download).getVisibility() == View.GONE, 5));
    }

    @Test
    public void missingEffectOffersRetry() throws Exception {
        item(3, R.id.container_effect).performClick();
        AlertDialog progress = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(progress instanceof ProgressDialog);
        assertTrue(TestSupport.awaitMain(() -> !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog), 20));
        AlertDialog retry = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(activity.getString(R.string.title_dialog_download_error), shadowOf(retry).getTitle().toString());
        assertFalse(progress.isShowing());
        assertFalse(new File("mnt/sdcard/MakeVideo/Temp/Effect/.fx2.mp4").exists());

        retry.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(TestSupport.awaitMain(() -> ShadowAlertDialog.getLatestAlertDialog() != retry
                && !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog), 20));
        assertNotSame(retry, ShadowAlertDialog.getLatestAlertDialog());
    }
}
