// Stand-in for FFmpegAndroid (FFmpeg built for devices, not served): runs this machine's ffmpeg
// (found on the PATH) with the given arguments on a background thread, in the process's working
// directory. Every callback is posted to the main looper: each output line (stderr merged) to
// onProgress, then onSuccess (exit code 0) or onFailure, then onFinish.
package com.github.hiteshsondhi88.libffmpeg;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.github.hiteshsondhi88.libffmpeg.exceptions.FFmpegCommandAlreadyRunningException;
import com.github.hiteshsondhi88.libffmpeg.exceptions.FFmpegNotSupportedException;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class FFmpeg {
    private static FFmpeg instance;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private File binary;
    // Set on the calling thread by execute, cleared on the main thread just before the run's
    // onSuccess/onFailure, so a handler may start the next run from there.
    private volatile boolean running;

    private FFmpeg() {
    }

    public static synchronized FFmpeg getInstance(Context context) {
        if (instance == null) {
            instance = new FFmpeg();
        }
        return instance;
    }

    /** Finds ffmpeg on the PATH; onStart now, onSuccess and onFinish on the main thread. */
    public void loadBinary(final LoadBinaryResponseHandler responseHandler) throws FFmpegNotSupportedException {
        // This stub searches the PATH. The library instead uses the ffmpeg build it installs for
        // the device's CPU and throws this exception when that CPU is not supported.
        binary = findBinary();
        if (binary == null) {
            throw new FFmpegNotSupportedException("no ffmpeg on the PATH");
        }
        responseHandler.onStart();
        handler.post(new Runnable() {
            @Override
            public void run() {
                responseHandler.onSuccess();
                responseHandler.onFinish();
            }
        });
    }

    public boolean isFFmpegCommandRunning() {
        return running;
    }

    /** The arguments follow the program name, as on the command line; onStart is called now. */
    public synchronized void execute(String[] cmd, final ExecuteBinaryResponseHandler responseHandler)
            throws FFmpegCommandAlreadyRunningException {
        if (running) {
            throw new FFmpegCommandAlreadyRunningException("FFmpeg command is already running");
        }
        if (binary == null) {
            binary = findBinary();
        }
        final List<String> command = new ArrayList<>();
        command.add(binary != null ? binary.getPath() : "ffmpeg");
        command.addAll(Arrays.asList(cmd));
        running = true;
        responseHandler.onStart();
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                final StringBuilder output = new StringBuilder();
                boolean success = false;
                try {
                    Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
                    process.getOutputStream().close();
                    BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
                    String line;
                    while ((line = reader.readLine()) != null) {
                        output.append(line).append('\n');
                        final String progress = line;
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                responseHandler.onProgress(progress);
                            }
                        });
                    }
                    reader.close();
                    success = process.waitFor() == 0;
                } catch (IOException e) {
                    output.append(e.getMessage());
                } catch (InterruptedException e) {
                    output.append(e.getMessage());
                }
                final boolean ok = success;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        running = false;
                        if (ok) {
                            responseHandler.onSuccess(output.toString());
                        } else {
                            responseHandler.onFailure(output.toString());
                        }
                        responseHandler.onFinish();
                    }
                });
            }
        }, "ffmpeg");
        thread.setDaemon(true);
        thread.start();
    }

    private static File findBinary() {
        String path = System.getenv("PATH");
        if (path == null) {
            return null;
        }
        for (String dir : path.split(File.pathSeparator)) {
            File file = new File(dir, "ffmpeg");
            if (file.isFile() && file.canExecute()) {
                return file;
            }
        }
        return null;
    }
}
