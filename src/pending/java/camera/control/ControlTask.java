/*
 * Runnable that calls into a Camera2CameraControlImpl, choosing the call by the mode given at
 * construction.
 */
package camera.control;

import androidx.camera.camera2.internal.Camera2CameraControlImpl;

public final class ControlTask implements Runnable {
    public final int mode;
    public final Camera2CameraControlImpl impl;

    @Override
    public final void run() {
        // Mode 0 passes the impl's m.h to its g method, and every other mode calls s.
        switch (this.mode) {
            case 0:
                Camera2CameraControlImpl it = this.impl;
                it.g(it.m.h);
                return;

            default:
                this.impl.s();
        }
    }

    public ControlTask(Camera2CameraControlImpl impl, int mode) {
        this.mode = mode;
        this.impl = impl;
    }

}
