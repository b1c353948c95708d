/*
 * Capture result listener bound to a timestamp and a CallbackToFutureAdapter Completer, both fixed
 * at construction.
 */
package camera.control;

import android.hardware.camera2.TotalCaptureResult;

import androidx.camera.camera2.internal.Camera2CameraControlImpl;
import androidx.concurrent.futures.CallbackToFutureAdapter;

public final class CaptureResultCallback implements Camera2CameraControlImpl.CaptureResultListener {
    public final long timestamp;
    public final CallbackToFutureAdapter.Completer completer;

    /**
     * For each result, checks it with Camera2CameraControlImpl.o against the stored timestamp. On
     * a match it calls a(null) on the completer and returns true; otherwise it returns false.
     */
    @Override
    public final boolean a(TotalCaptureResult result) {
        if (Camera2CameraControlImpl.o(result, this.timestamp)) {
            this.completer.a(null);
            return true;
        }
        return false;
    }

    public CaptureResultCallback(long timestamp, CallbackToFutureAdapter.Completer completer) {
        super();
        this.timestamp = timestamp;
        this.completer = completer;
    }
}
