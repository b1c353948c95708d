// Stand-in for CameraX's androidx.camera.core.CameraInfo (no CameraX version is served): only the members vcore calls.
package androidx.camera.core;

public interface CameraInfo {
    int getSensorRotationDegrees();

    int getLensFacing();
}
