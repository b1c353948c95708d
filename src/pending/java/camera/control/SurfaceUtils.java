/*
 * Static helpers for camera setup that append surface configs and sizes to lists, join strings,
 * and build failed or cancelled results.
 */
package camera.control;

import android.util.Size;

import androidx.camera.core.CameraControl;
import androidx.camera.core.impl.SurfaceCombination;
import androidx.camera.core.impl.SurfaceConfig;
import androidx.camera.core.impl.utils.futures.Futures;
import androidx.concurrent.futures.CallbackToFutureAdapter;

import com.google.common.util.concurrent.ListenableFuture;

import java.util.ArrayList;
import java.util.List;

public final class SurfaceUtils {
    /**
     * Appends op to configs and combination to the existing list, then returns a new
     * SurfaceCombination for the caller to fill next.
     */
    public static final SurfaceCombination addConfigAndCombination(List configs, SurfaceConfig op, ArrayList existingSurfaceCombinationList, SurfaceCombination combination) {
        configs.add(op);
        existingSurfaceCombinationList.add(combination);
        return new SurfaceCombination();
    }

    /**
     * Wraps the message in an IllegalArgumentException and returns what Futures.e produces from
     * it.
     */
    public static final ListenableFuture immediateFailure(String message) {
        return Futures.e(new IllegalArgumentException(message));
    }

    /**
     * Null arguments appear as the text "null", following Java string concatenation.
     */
    public static final String concatenate(String prefix, String sizeStrings, String transformedSize) {
        String result = prefix + sizeStrings + transformedSize;
        return result;
    }

    /**
     * Adds two sizes in order; for example, arguments 1920, 1080, list, 640, 480 append 1920x1080
     * and then 640x480.
     */
    public static final void addSizes(int firstWidth, int screenSize, ArrayList list, int defaultLandscapeSize, int defaultPortraitSize) {
        list.add(new Size(firstWidth, screenSize));
        list.add(new Size(defaultLandscapeSize, defaultPortraitSize));
    }

    /**
     * Passes a CameraControl.OperationCanceledException carrying the message to the completer's d
     * method.
     */
    public static final void cancelWithMessage(String message, CallbackToFutureAdapter.Completer completer) {
        completer.d(new CameraControl.OperationCanceledException(message));
    }
}
