// Stand-in for CameraX's androidx.camera.camera2.internal.compat.CameraCharacteristicsCompat (no CameraX version is
// served): only the members vcore calls.
package androidx.camera.camera2.internal.compat;

import android.hardware.camera2.CameraCharacteristics;

public final class CameraCharacteristicsCompat {
    private final CameraCharacteristics characteristics;

    public CameraCharacteristicsCompat(CameraCharacteristics characteristics) {
        this.characteristics = characteristics;
    }

    public CameraCharacteristics toCameraCharacteristics() {
        return characteristics;
    }
}
