/*
 * Consumer called with a surface request result. Apart from casting it, it ignores the result and
 * releases the Surface and then the paired SurfaceTexture, so both are released whatever the
 * outcome.
 */
package app.surface;

import android.graphics.SurfaceTexture;
import android.view.Surface;

import androidx.camera.core.SurfaceRequest;
import androidx.core.util.Consumer;

public final class SurfaceReleaseConsumer implements Consumer {
    public final Surface surface;
    public final SurfaceTexture surfaceTexture;

    @Override
    public final void accept(Object obj) {
        Surface surface = this.surface;
        SurfaceTexture surfaceTexture = this.surfaceTexture;
        SurfaceRequest.Result result = (SurfaceRequest.Result) obj;
        surface.release();
        surfaceTexture.release();
    }

    public SurfaceReleaseConsumer(Surface surface, SurfaceTexture surfaceTexture) {
        this.surface = surface;
        this.surfaceTexture = surfaceTexture;
    }
}
