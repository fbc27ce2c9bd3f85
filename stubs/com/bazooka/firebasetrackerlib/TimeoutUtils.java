// Stand-in for the maker's Firebase tracking library (not served): runs a task on the main thread
// once a fixed timeout has passed, unless it is cancelled first.
package com.bazooka.firebasetrackerlib;

import android.os.Handler;
import android.os.Looper;

public class TimeoutUtils {
    public static final long TIMEOUT_MS = 5000;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private Runnable pending;

    public static TimeoutUtils newInstance() {
        return new TimeoutUtils();
    }

    public void run(Runnable runnable) {
        removeDelay();
        pending = runnable;
        handler.postDelayed(runnable, TIMEOUT_MS);
    }

    public void removeDelay() {
        if (pending != null) {
            handler.removeCallbacks(pending);
            pending = null;
        }
    }
}
