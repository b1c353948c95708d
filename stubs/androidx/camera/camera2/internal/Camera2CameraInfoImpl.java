// Stand-in for CameraX's androidx.camera.camera2.internal.Camera2CameraInfoImpl (no CameraX version is served): only
// the members vcore calls, read from the camera's characteristics.
package androidx.camera.camera2.internal;

import android.hardware.camera2.CameraCharacteristics;
import androidx.camera.camera2.internal.compat.CameraCharacteristicsCompat;
import androidx.camera.core.CameraInfo;
import androidx.camera.core.CameraSelector;

public final class Camera2CameraInfoImpl implements CameraInfo {
    private final CameraCharacteristicsCompat characteristics;

    public Camera2CameraInfoImpl(CameraCharacteristicsCompat characteristics) {
        this.characteristics = characteristics;
    }

    public CameraCharacteristicsCompat getCameraCharacteristicsCompat() {
        return characteristics;
    }

    @Override
    public int getSensorRotationDegrees() {
        Integer orientation = characteristics.toCameraCharacteristics().get(CameraCharacteristics.SENSOR_ORIENTATION);
        return orientation == null ? 0 : orientation;
    }

    @Override
    public int getLensFacing() {
        Integer facing = characteristics.toCameraCharacteristics().get(CameraCharacteristics.LENS_FACING);
        // Every facing but front, null included, reads as back here; CameraX refuses a missing
        // facing and reports external cameras apart.
        return facing != null && facing == CameraCharacteristics.LENS_FACING_FRONT
                ? CameraSelector.LENS_FACING_FRONT : CameraSelector.LENS_FACING_BACK;
    }
}
