package com.quavidex.baselibrary.utils;

import android.os.Handler;
import android.os.Looper;

/**
 * One handler on the main looper, shared by everything that posts delayed work to the UI thread.
 */
public class MainThreadHandler {

    private static final MainThreadHandler INSTANCE = new MainThreadHandler();

    /**
     * Bound to the main looper, so tasks posted from any thread run on the UI thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    public static MainThreadHandler getInstance() {
        return INSTANCE;
    }

    /**
     * Runs the task on the main thread after delayMillis.
     */
    public void post(Runnable task, long delayMillis) {
        handler.postDelayed(task, delayMillis);
    }

    /**
     * Removes only pending runs of this same Runnable instance, so a lambda written inline at the
     * post call cannot be removed later.
     */
    public void removeCallbacks(Runnable task) {
        handler.removeCallbacks(task);
    }
}
