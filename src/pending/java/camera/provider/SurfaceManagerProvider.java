/*
 * Shared provider that builds a Camera2DeviceSurfaceManager, passing the context, the extra object
 * and the set through unchanged.
 */
package camera.provider;

import android.content.Context;

import androidx.camera.camera2.internal.Camera2DeviceSurfaceManager;
import androidx.camera.core.CameraUnavailableException;
import androidx.camera.core.InitializationException;
import androidx.camera.core.impl.CameraDeviceSurfaceManager;

import java.util.Set;

/**
 * Provider that creates a {@link Camera2DeviceSurfaceManager}.
 */
public final class SurfaceManagerProvider implements CameraDeviceSurfaceManager.Provider {
    public static final SurfaceManagerProvider INSTANCE = new SurfaceManagerProvider();

    /**
     * Creates a new {@link CameraDeviceSurfaceManager}.
     */
    @Override
    public final CameraDeviceSurfaceManager a(Context context, Object omit, Set available) throws InitializationException {
        // A CameraUnavailableException from the constructor is rethrown wrapped in an
        // InitializationException, so callers handle one checked type, while other exceptions pass
        // through unchanged.
        try {
            return new Camera2DeviceSurfaceManager(context, omit, available);
        } catch (CameraUnavailableException e) {
            throw new InitializationException(e);
        }
    }
}
