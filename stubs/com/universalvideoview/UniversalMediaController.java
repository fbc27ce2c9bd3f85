// Stand-in for the universalvideoview library (not served): a play/pause button, a seek bar and
// the time, laid out in the screen's layout and driven through Android's
// MediaController.MediaPlayerControl (the UniversalVideoView).
package com.universalvideoview;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.MediaController;
import android.widget.SeekBar;
import android.widget.TextView;

import java.util.Locale;

public class UniversalMediaController extends LinearLayout {
    private static final int TICK_MS = 500;
    private MediaController.MediaPlayerControl player;
    private final Button buttonPlay;
    private final SeekBar seekBar;
    private final TextView textTime;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            update();
        }
    };

    public UniversalMediaController(Context context) {
        this(context, null);
    }

    public UniversalMediaController(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        setBackgroundColor(Color.argb(160, 0, 0, 0));
        buttonPlay = new Button(context);
        buttonPlay.setText("Play");
        buttonPlay.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (player == null) {
                    return;
                }
                if (player.isPlaying()) {
                    player.pause();
                } else {
                    player.start();
                }
                update();
            }
        });
        seekBar = new SeekBar(context);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
                if (fromUser && player != null) {
                    player.seekTo(progress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar bar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar bar) {
            }
        });
        textTime = new TextView(context);
        textTime.setTextColor(Color.WHITE);
        addView(buttonPlay, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        addView(seekBar, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        addView(textTime, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public void setMediaPlayer(MediaController.MediaPlayerControl mediaPlayer) {
        player = mediaPlayer;
        update();
    }

    /** Shows the player's state; repeats while it plays. */
    void update() {
        removeCallbacks(tick);
        if (player == null) {
            return;
        }
        boolean playing = player.isPlaying();
        int duration = Math.max(player.getDuration(), 0);
        int position = Math.max(player.getCurrentPosition(), 0);
        buttonPlay.setText(playing ? "Pause" : "Play");
        seekBar.setMax(duration);
        seekBar.setProgress(position);
        textTime.setText(format(position) + " / " + format(duration));
        if (playing) {
            postDelayed(tick, TICK_MS);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(tick);
        super.onDetachedFromWindow();
    }

    private static String format(int ms) {
        int seconds = ms / 1000;
        return String.format(Locale.US, "%d:%02d", seconds / 60, seconds % 60);
    }
}
