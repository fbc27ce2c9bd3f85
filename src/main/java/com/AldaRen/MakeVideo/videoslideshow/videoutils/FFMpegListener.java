/*
 * Extends the FFmpeg binary response handler with abstract callbacks for an unsupported device and
 * an already-running command.
 */
package com.AldaRen.MakeVideo.videoslideshow.videoutils;

import com.github.hiteshsondhi88.libffmpeg.ExecuteBinaryResponseHandler;

public abstract class FFMpegListener extends ExecuteBinaryResponseHandler {
    public abstract void onUnSupportDevice(Exception e);

    public abstract void onFFmpegCommandAlreadyRunning();
}
