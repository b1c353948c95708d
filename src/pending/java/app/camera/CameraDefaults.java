/*
 * A zero flag, set in a static block rather than as a constant.
 */
package app.camera;

import androidx.camera.core.impl.CameraConfigProvider;

public final class CameraDefaults {
    public static final int DEFAULT_FLAG;

    static {
        DEFAULT_FLAG = 0;
        int i = CameraConfigProvider.a;
    }
}
