// Stand-in for FFmpegAndroid (FFmpeg built for devices, not served): callbacks of one FFmpeg run,
// all called on the main thread.
package com.github.hiteshsondhi88.libffmpeg;

public class ExecuteBinaryResponseHandler {
    public void onStart() {
    }

    /** One line of FFmpeg's output. */
    public void onProgress(String message) {
    }

    /** The run ended with exit code 0; the whole output. */
    public void onSuccess(String message) {
    }

    /** The run failed or could not start; the whole output or the error. */
    public void onFailure(String message) {
    }

    public void onFinish() {
    }
}
