// Stand-in for FFmpegAndroid (FFmpeg built for devices, not served): callbacks of loadBinary,
// called on the main thread.
package com.github.hiteshsondhi88.libffmpeg;

public class LoadBinaryResponseHandler {
    public void onStart() {
    }

    public void onSuccess() {
    }

    public void onFailure() {
    }

    public void onFinish() {
    }
}
