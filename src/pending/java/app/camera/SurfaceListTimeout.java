/*
 * Timeout task for a pending future. When run, it does nothing if the future has finished.
 * Otherwise it hands the completer a TimeoutException naming the timeout, then cancels the future
 * with interruption allowed.
 */
package app.camera;

import androidx.concurrent.futures.CallbackToFutureAdapter;

import com.google.common.util.concurrent.ListenableFuture;

import java.util.concurrent.TimeoutException;

public final class SurfaceListTimeout implements Runnable {
    public final ListenableFuture future;
    public final CallbackToFutureAdapter.Completer completer;
    public final long timeoutMillis;

    @Override
    public final void run() {
        ListenableFuture listenableFuture = this.future;
        CallbackToFutureAdapter.Completer completer = this.completer;
        long j = this.timeoutMillis;
        // Checking isDone first makes a timer that fires after completion harmless.
        if (!listenableFuture.isDone()) {
            completer.d(new TimeoutException(androidx.appcompat.widget.a.I("Cannot complete surfaceList within ", j)));
            listenableFuture.cancel(true);
        }
    }

    public SurfaceListTimeout(ListenableFuture listenableFuture, CallbackToFutureAdapter.Completer completer, long j) {
        this.future = listenableFuture;
        this.completer = completer;
        this.timeoutMillis = j;
    }
}
