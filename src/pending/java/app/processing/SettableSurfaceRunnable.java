/*
 * Runnable whose job depends on its kind. Kind 0 treats the target as a DeferrableSurface and
 * calls its b, then its a. Any other kind treats the target as a SurfaceProcessorNode and calls a
 * on every SettableSurface from its edge's b, doing nothing when the edge is null. A target of the
 * wrong type throws ClassCastException.
 */
package app.processing;

import androidx.camera.core.impl.DeferrableSurface;
import androidx.camera.core.processing.SettableSurface;
import androidx.camera.core.processing.SurfaceEdge;
import androidx.camera.core.processing.SurfaceProcessorNode;

public final class SettableSurfaceRunnable implements Runnable {
    public final int kind;
    public final Object target;

    public SettableSurfaceRunnable(Object obj, int i) {
        this.kind = i;
        this.target = obj;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                DeferrableSurface deferrableSurface = (DeferrableSurface) this.target;
                int i = SettableSurface.x;
                deferrableSurface.b();
                deferrableSurface.a();
                return;
            default:
                SurfaceEdge surfaceEdge = ((SurfaceProcessorNode) this.target).d;
                if (surfaceEdge != null) {
                    for (SettableSurface settableSurface2 : surfaceEdge.b()) {
                        settableSurface2.a();
                    }
                    return;
                }
                return;
        }
    }
}
