package com.prireto.sc3.utils;

import com.prireto.sc3.InitializationLooper;

import java.util.concurrent.TimeUnit;

/**
 * Control the state of the wakelock
 * with a delay.
 */
abstract class PartialWakelockHandler {

    /**
     * Base class that schedules a delayed wakelock release on the initialization looper's handler.
     */
    public static final int WAKELOCK_FLAGS = 0;
    public final Runnable releaseTask = new TaskRunnable(this, 0);

    //wakelock timeout duration in milliseconds
    private static final long WAKELOCK_TIMEOUT = TimeUnit.SECONDS.toMillis(30);

    public PartialWakelockHandler() {
    }

    /**
     * Stop the pending wake lock release.
     */
    public synchronized void cancelScheduledRelease() {
        // Removing by the same Runnable instance cancels only this handler's pending release.
        InitializationLooper.getInstance().handler.removeCallbacks(releaseTask);
    }
}
