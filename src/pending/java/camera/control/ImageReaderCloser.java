/*
 * Runnable holding a SafeCloseImageReaderProxy, whose run calls that proxy's a method.
 */
package camera.control;

import androidx.camera.core.SafeCloseImageReaderProxy;

public final class ImageReaderCloser implements Runnable {
    public final int mode;
    public final SafeCloseImageReaderProxy proxy;

    @Override
    public final void run() {
        // The switch has only a default branch, so every mode value takes the same path.
        switch (this.mode) {
            default:
                this.proxy.a();
                return;
        }
    }

    public ImageReaderCloser(SafeCloseImageReaderProxy safeCloseImageReaderProxy, int mode) {
        this.mode = mode;
        this.proxy = safeCloseImageReaderProxy;
    }
}
