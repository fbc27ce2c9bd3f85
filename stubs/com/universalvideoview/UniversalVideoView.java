// Stand-in for the universalvideoview library (not served): Android's VideoView, driven by a
// UniversalMediaController.
package com.universalvideoview;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.widget.VideoView;

public class UniversalVideoView extends VideoView {
    private UniversalMediaController controller;
    private MediaPlayer.OnPreparedListener preparedListener;

    public UniversalVideoView(Context context) {
        super(context);
        init();
    }

    public UniversalVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public UniversalVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    // A start asked for before the video is ready plays once it is: the controller is told then.
    private void init() {
        super.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                if (preparedListener != null) {
                    preparedListener.onPrepared(mp);
                }
                post(new Runnable() {
                    @Override
                    public void run() {
                        update();
                    }
                });
            }
        });
    }

    @Override
    public void setOnPreparedListener(MediaPlayer.OnPreparedListener listener) {
        preparedListener = listener;
    }

    public void setMediaController(UniversalMediaController mediaController) {
        controller = mediaController;
        if (controller != null) {
            controller.setMediaPlayer(this);
        }
    }

    @Override
    public void setVideoPath(String path) {
        super.setVideoPath(path);
        update();
    }

    @Override
    public void start() {
        super.start();
        update();
    }

    @Override
    public void pause() {
        super.pause();
        update();
    }

    @Override
    public void seekTo(int msec) {
        super.seekTo(msec);
        update();
    }

    @Override
    public void stopPlayback() {
        super.stopPlayback();
        update();
    }

    private void update() {
        if (controller != null) {
            controller.update();
        }
    }
}
