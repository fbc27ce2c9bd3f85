/*
 * Builds a slideshow video from numbered JPEG photos with FFmpeg, can screen-blend an effect video
 * over it, plays the latest result and, on save, moves it to the output folder. The first
 * slideshow is made once the FFmpeg binary loads. Picking another duration remakes it, and picking
 * an effect through onPassData blends that effect over the existing slideshow. runFFmpeg records
 * the job's output and whether it was a slideshow in two fields. The shared listener reads them on
 * success, either to chain the blend or to play the file. One progress dialog is reused for every
 * job.
 */
package com.AldaRen.MakeVideo.videoslideshow.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.AldaRen.MakeVideo.videoslideshow.AppConst;
import com.AldaRen.MakeVideo.videoslideshow.R;
import com.AldaRen.MakeVideo.videoslideshow.fragment.EffectFragment;
import com.AldaRen.MakeVideo.videoslideshow.ie.Action;
import com.AldaRen.MakeVideo.videoslideshow.ie.OnToolBoxListener;
import com.AldaRen.MakeVideo.videoslideshow.model.ListVideoEffect;
import com.AldaRen.MakeVideo.videoslideshow.videoutils.FFMpegListener;
import com.AldaRen.MakeVideo.videoslideshow.videoutils.VideoEncode;
import com.github.hiteshsondhi88.libffmpeg.FFmpeg;
import com.github.hiteshsondhi88.libffmpeg.LoadBinaryResponseHandler;
import com.github.hiteshsondhi88.libffmpeg.exceptions.FFmpegCommandAlreadyRunningException;
import com.github.hiteshsondhi88.libffmpeg.exceptions.FFmpegNotSupportedException;
import com.universalvideoview.UniversalMediaController;
import com.universalvideoview.UniversalVideoView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import mylibsutil.util.ExtraUtils;
import mylibsutil.util.L;
import mylibsutil.util.T;

/**
 * Makes a slideshow video from the scaled photos, remakes it with another number of seconds per
 * photo, lays a chosen effect video over it and saves the result.
 */
public class VideoEditorActivity extends BaseActivity implements OnToolBoxListener {
    private static final String TAG = "VideoEditorActivity";
    /**
     * FFmpeg fills %d with numbers counting up from -start_number 1. It reads .Image1.jpg,
     * .Image2.jpg and so on until the first missing number.
     */
    private static final String IMAGE_PATTERN = "mnt/sdcard/MakeVideo/Temp/Image/.Image%d.jpg";
    private static final String TEMP_VIDEO_FOLDER = "mnt/sdcard/MakeVideo/Temp/Video";
    private static final String OUT_VIDEO_FOLDER = "mnt/sdcard/MakeVideo/MakeVideo";
    private static final String ASSET_PREFIX = "file:///android_asset/";
    /**
     * Seconds per photo offered by the duration dialog.
     */
    private static final int[] LIST_DURATION = {2, 3, 4, 5};
    /**
     * Matches FFmpeg progress text such as time=00:01:23.45. Group 3 holds the seconds with an
     * optional fraction.
     */
    private static final Pattern PROGRESS_TIME = Pattern.compile("time=(\\d+):(\\d+):(\\d+(\\.\\d+)?)");

    RelativeLayout rootHeader;
    FrameLayout rootVideo;
    LinearLayout containerToolBar;
    LinearLayout rootToolBar;
    FrameLayout containerFragment;
    LinearLayout themeFragment;
    LinearLayout musicFragment;
    LinearLayout effectFragment;
    ImageView buttonBack;
    LinearLayout layoutButtonSave;
    ImageView iconCheck;
    UniversalVideoView videoViewEditor;
    UniversalMediaController mMediaController;
    LinearLayout buttonTheme;
    LinearLayout buttonDuration;
    LinearLayout buttonMusic;
    LinearLayout buttonEffect;
    LinearLayout buttonEditor;
    View divideTheme;
    View divideDuration;
    View divideMusic;
    View divideEffect;
    View divideEditor;
    ImageView btnDuration;
    TextView textDuration;
    TextView textEditor;
    TextView textEffect;
    TextView textMusic;
    TextView textTheme;
    ImageView btnTheme;
    ImageView btnMusic;
    ImageView btnEffect;
    ImageView btnEditor;
    ImageView imageOverlayBorder;
    ImageView imageFilter;
    RelativeLayout layoutSeekBar;
    TextView txtAlpha;
    SeekBar seekBarAlpha;
    LinearLayout layoutAd;

    private Unbinder mUnbinder;
    private FFmpeg mFFmpeg;
    private ProgressDialog mProgressDialog;
    private int mCountImage;
    /**
     * Seconds each photo stays on screen. It also gives the expected total length used for the
     * progress percentage.
     */
    private int mDuration = 3;
    private ListVideoEffect mEffect;
    /**
     * Output of the last accepted job, and whether that job was a slideshow. The listener reads
     * both when a job succeeds.
     */
    private String mRunningOutput;
    private boolean mRunningSlideshow;
    /**
     * The file last given to the player; saveVideo moves this file.
     */
    private String mCurrentVideo;

    private final FFMpegListener mFFmpegListener = new FFMpegListener() {
        @Override
        public void onStart() {
            showProgress();
        }

        @Override
        public void onProgress(String message) {
            Matcher matcher = PROGRESS_TIME.matcher(message);
            if (matcher.find() && mProgressDialog != null) {
                // Example: 4 photos at 3 s give 12 s expected, and time=00:00:06.00 gives 6 s, so
                // progress is 50. Math.max keeps the divisor at least 1 when no photos were
                // passed. A blend stops at the slideshow's end, so it is measured against the same
                // total.
                double seconds = Integer.parseInt(matcher.group(1)) * 3600
                        + Integer.parseInt(matcher.group(2)) * 60 + Double.parseDouble(matcher.group(3));
                mProgressDialog.setProgress((int) (100 * seconds / Math.max(1, mCountImage * mDuration)));
            }
        }

        @Override
        public void onSuccess(String message) {
            // The screen may be gone (closed or recreated) while FFmpeg was running.
            if (videoViewEditor == null) {
                return;
            }
            // A remade slideshow gets the chosen effect laid over it again.
            if (mRunningSlideshow && isEffectChosen()) {
                blendEffect();
            } else {
                playVideo(mRunningOutput);
            }
        }

        @Override
        public void onFailure(String message) {
            L.e(TAG, "FFmpeg failed: " + message);
            T.show(getString(R.string.message_make_video_failed));
        }

        @Override
        public void onFinish() {
            // When onSuccess has just started the blend, a command is still running, so the dialog
            // stays up across both jobs.
            if (!mFFmpeg.isFFmpegCommandRunning() && mProgressDialog != null) {
                mProgressDialog.dismiss();
            }
        }

        @Override
        public void onUnSupportDevice(Exception e) {
            T.show(getString(R.string.message_device_not_supported));
            // Without FFmpeg the editor can do nothing, so the screen closes.
            finish();
        }

        @Override
        public void onFFmpegCommandAlreadyRunning() {
            // execute threw, so mRunningOutput and mRunningSlideshow keep the previous job's
            // values.
            L.d(TAG, "FFmpeg is busy, request dropped");
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_editor);
        mUnbinder = ButterKnife.bind(this);
        List<String> listImage = getIntent().getStringArrayListExtra("LIST_IMG_PICK");
        // Only the number of photos is used, and a missing extra counts as 0. The photos
        // themselves are read from IMAGE_PATTERN.
        mCountImage = listImage != null ? listImage.size() : 0;
        videoViewEditor.setMediaController(mMediaController);
        textDuration.setText(getString(R.string.text_duration_seconds, mDuration));
        mFFmpeg = FFmpeg.getInstance(this);
        try {
            mFFmpeg.loadBinary(new LoadBinaryResponseHandler() {
                @Override
                public void onSuccess() {
                    makeSlideshow();
                }
            });
        } catch (FFmpegNotSupportedException e) {
            // Handled by the listener, which shows a message and finishes the screen.
            mFFmpegListener.onUnSupportDevice(e);
        }
    }

    @Override
    protected void onDestroy() {
        // The dialog is dismissed before the window goes away, since it may still be showing if a
        // job is running.
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
        }
        mUnbinder.unbind();
        super.onDestroy();
    }

    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.linear_top_video_back:
                finish();
                break;
            case R.id.linear_button_save:
                saveVideo();
                break;
            case R.id.button_tool_theme:
                selectTool(buttonTheme, themeFragment);
                break;
            case R.id.button_tool_music:
                selectTool(buttonMusic, musicFragment);
                break;
            case R.id.button_tool_editor:
                selectTool(buttonEditor, null);
                break;
            case R.id.button_tool_effect:
                selectTool(buttonEffect, effectFragment);
                // The effect fragment is added only on the first tap; later taps just show its
                // panel.
                if (getSupportFragmentManager().findFragmentById(R.id.fragment_effect) == null) {
                    getSupportFragmentManager().beginTransaction()
                            .add(R.id.fragment_effect, EffectFragment.newInstance()).commit();
                }
                break;
            case R.id.button_tool_duration:
                selectTool(buttonDuration, null);
                showDurationDialog();
                break;
        }
    }

    @Override
    public void onPassData(Action action, Object data) {
        // Other actions, or data of another type, are ignored.
        if (action == Action.ADD_EFFECT && data instanceof ListVideoEffect) {
            mEffect = (ListVideoEffect) data;
            if (isEffectChosen()) {
                blendEffect();
            } else {
                // Choosing NONE plays the existing plain slideshow again without running FFmpeg.
                playVideo(getSlideshowPath());
            }
        }
    }

    /** Selecting a tab selects its icon, title and divider too; only its panel shows. */
    private void selectTool(LinearLayout button, LinearLayout panel) {
        for (LinearLayout tab : new LinearLayout[]{buttonTheme, buttonDuration, buttonMusic, buttonEffect, buttonEditor}) {
            tab.setSelected(tab == button);
        }
        // A null panel, as for the editor and duration tabs, hides all three panels.
        for (LinearLayout item : new LinearLayout[]{themeFragment, musicFragment, effectFragment}) {
            item.setVisibility(item == panel ? View.VISIBLE : View.GONE);
        }
    }

    private void showDurationDialog() {
        String[] items = new String[LIST_DURATION.length];
        for (int i = 0; i < items.length; i++) {
            items[i] = getString(R.string.text_duration_seconds, LIST_DURATION[i]);
        }
        new AlertDialog.Builder(this)
                .setTitle(R.string.title_duration_dialog)
                .setItems(items, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // which is the tapped row's index, so row 2 picks 4 seconds.
                        mDuration = LIST_DURATION[which];
                        textDuration.setText(getString(R.string.text_duration_seconds, mDuration));
                        // The slideshow is remade; if an effect is chosen, onSuccess blends it
                        // again afterwards.
                        makeSlideshow();
                    }
                })
                .show();
    }

    private void makeSlideshow() {
        // -framerate 1/d shows each photo for d seconds, and fps=25 repeats frames to a normal
        // frame rate. setsar=1 keeps square pixels, and yuv420p is the pixel format players
        // commonly accept. -y overwrites the previous slideshow.
        String[] cmd = {"-y", "-framerate", "1/" + mDuration, "-start_number", "1",
                "-i", new File(IMAGE_PATTERN).getAbsolutePath(),
                "-vf", "fps=25,scale=" + getVideoSize() + ",setsar=1",
                "-c:v", "libx264", "-preset", "ultrafast", "-pix_fmt", "yuv420p", getSlideshowPath()};
        runFFmpeg(cmd, getSlideshowPath(), true);
    }

    /** Screen-blends the effect video, looped, over the whole slideshow. */
    private void blendEffect() {
        // A hidden copy, named with a leading dot, in the effect temp folder.
        String effectPath = AppConst.OUT_EFFECT_TEMP_FOLDER + File.separator + "." + mEffect.getFileName();
        try {
            // Only bundled asset URLs are copied. For any other URL nothing is copied, and FFmpeg
            // reads whatever file is at effectPath.
            copyBundledEffect(mEffect.getVideoUrl(), new File(effectPath));
        } catch (IOException e) {
            // Reported like an FFmpeg failure, and no job is started.
            mFFmpegListener.onFailure(e.toString());
            return;
        }
        String output = new File(TEMP_VIDEO_FOLDER, "effect" + VideoEncode.MP4).getAbsolutePath();
        // -stream_loop -1 repeats the effect without end, and shortest=1 stops the blend when the
        // slideshow ends. Both inputs become gbrp so screen mode works on RGB channels. The output
        // is a separate file, so the slideshow stays for later remakes or other effects.
        String[] cmd = {"-y", "-i", getSlideshowPath(), "-stream_loop", "-1", "-i", new File(effectPath).getAbsolutePath(),
                "-filter_complex", "[1:v]scale=" + getVideoSize() + ",setsar=1,format=gbrp[fx];[0:v]format=gbrp[base];"
                + "[base][fx]blend=all_mode=screen:shortest=1,format=yuv420p",
                "-c:v", "libx264", "-preset", "ultrafast", output};
        // false, so a successful blend is played instead of being blended again.
        runFFmpeg(cmd, output, false);
    }

    private void copyBundledEffect(String videoUrl, File target) throws IOException {
        // A copy left from an earlier run is reused and not copied again.
        if (videoUrl == null || !videoUrl.startsWith(ASSET_PREFIX) || target.exists()) {
            return;
        }
        target.getParentFile().mkdirs();
        InputStream in = getAssets().open(videoUrl.substring(ASSET_PREFIX.length()));
        OutputStream out = new FileOutputStream(target);
        try {
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
        } finally {
            // Both streams are closed in finally, even when reading or writing throws.
            in.close();
            out.close();
        }
    }

    private void runFFmpeg(String[] cmd, String output, boolean slideshow) {
        // Both the slideshow and the blend are written here, so the folder is made before each
        // job.
        new File(TEMP_VIDEO_FOLDER).mkdirs();
        try {
            mFFmpeg.execute(cmd, mFFmpegListener);
            // These are set only when execute accepted the command.
            mRunningOutput = output;
            mRunningSlideshow = slideshow;
        } catch (FFmpegCommandAlreadyRunningException e) {
            mFFmpegListener.onFFmpegCommandAlreadyRunning();
        }
    }

    private void playVideo(String path) {
        // Tracks what is on screen, so a save moves the blended file after an effect was played,
        // or the slideshow otherwise.
        mCurrentVideo = path;
        videoViewEditor.setVideoPath(path);
        videoViewEditor.start();
    }

    private void saveVideo() {
        // Nothing has been played yet, or a job may be rewriting the file.
        if (mCurrentVideo == null || mFFmpeg.isFFmpegCommandRunning()) {
            T.show(getString(R.string.message_video_not_ready));
            return;
        }
        File folder = new File(OUT_VIDEO_FOLDER);
        folder.mkdirs();
        // The time stamp runs from year down to second, with Locale.US so the digits are ASCII.
        String name = "Video_" + new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date()) + VideoEncode.MP4;
        File saved = new File(folder, name);
        // renameTo moves the temp file. It returns false when the move fails, for example across
        // storage volumes.
        if (!new File(mCurrentVideo).renameTo(saved)) {
            T.show(getString(R.string.message_make_video_failed));
            return;
        }
        // Scanning lets the gallery list the new file.
        ExtraUtils.scanFile(this, saved.getAbsolutePath());
        Intent intent = new Intent(this, VideoSavedActivity.class);
        intent.putExtra("VIDEO_URL", saved.getAbsolutePath());
        // BACK_HOME makes back in the saved screen go to the menu, since this screen finishes
        // below.
        intent.putExtra("BACK_HOME", true);
        startActivity(intent);
        finish();
    }

    private void showProgress() {
        // Created once and reused for every job.
        if (mProgressDialog == null) {
            mProgressDialog = new ProgressDialog(this);
            mProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            mProgressDialog.setMessage(getString(R.string.message_make_video));
            mProgressDialog.setCancelable(false);
        }
        // Reset to 0, so the bar of one job does not start where the previous job ended.
        mProgressDialog.setProgress(0);
        mProgressDialog.show();
    }

    private boolean isEffectChosen() {
        // The file name NONE marks the no-effect choice.
        return mEffect != null && !"NONE".equals(mEffect.getFileName());
    }

    private String getSlideshowPath() {
        return new File(TEMP_VIDEO_FOLDER, "slideshow" + VideoEncode.MP4).getAbsolutePath();
    }

    /** The photos' size, made even for the encoder. */
    private static String getVideoSize() {
        // Integer division drops an odd pixel, so 481x481 becomes 480:480. libx264 with yuv420p
        // needs even sizes.
        return (AppConst.WIDTH_IMAGE / 2 * 2) + ":" + (AppConst.HEIGHT_IMAGE / 2 * 2);
    }
}
