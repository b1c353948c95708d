/*
 * Serves two unrelated callbacks through three untyped fields, which each method casts to its own
 * types. As a transformation listener, it turns the rotation difference between a request and an
 * output into a rotation for a target settable surface, forwarding it only on change. As a
 * critical section, it passes a transport context and event to the scheduler's d.Y, then to a.a
 * with 1, and returns null.
 */
package app.processing;

import androidx.camera.core.SurfaceOutput;
import androidx.camera.core.SurfaceRequest;
import androidx.camera.core.impl.utils.Threads;
import androidx.camera.core.impl.utils.TransformUtils;
import androidx.camera.core.processing.SettableSurface;

import com.google.android.datatransport.runtime.EventInternal;
import com.google.android.datatransport.runtime.TransportContext;
import com.google.android.datatransport.runtime.scheduling.DefaultScheduler;
import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard;

import java.util.Objects;

public final class TransformationUpdater implements SurfaceRequest.TransformationInfoListener, SynchronizationGuard.CriticalSection {
    public final Object output;
    public final Object settableSurface;
    public final Object settableSurfaceTarget;

    @Override
    public final void onTransformationInfoUpdate(SurfaceRequest.TransformationInfo transformationInfo) {
        SurfaceOutput surfaceOutput = (SurfaceOutput) this.output;
        SettableSurface settableSurface = (SettableSurface) this.settableSurface;
        SettableSurface settableSurface2 = (SettableSurface) this.settableSurfaceTarget;
        // For example, a transformation b() of 90 and an output b() of 270 give -180. That becomes
        // 180 when the source surface's q is set, before TransformUtils.d is applied.
        int rotationDiff = transformationInfo.b() - surfaceOutput.b();
        if (settableSurface.q) {
            rotationDiff = -rotationDiff;
        }
        int rotation = TransformUtils.d(rotationDiff);
        Objects.requireNonNull(settableSurface2);
        Threads.a();
        // Comparing with the stored s skips repeated values, so the request only receives real
        // changes.
        if (settableSurface2.s != rotation) {
            settableSurface2.s = rotation;
            SurfaceRequest surfaceRequest = settableSurface2.w;
            if (surfaceRequest != null) {
                surfaceRequest.b(SurfaceRequest.TransformationInfo.d(settableSurface2.p, rotation, -1));
            }
        }
    }

    public TransformationUpdater(Object obj, Object obj2, Object obj3) {
        this.output = obj;
        this.settableSurface = obj2;
        this.settableSurfaceTarget = obj3;
    }

    @Override // com.google.android.datatransport.runtime.synchronization.SynchronizationGuard.CriticalSection
    public Object execute() {
        // In this role the fields must hold these three types; otherwise these casts throw
        // ClassCastException.
        DefaultScheduler defaultScheduler = (DefaultScheduler) this.output;
        TransportContext transportContext = (TransportContext) this.settableSurface;
        EventInternal eventInternal = (EventInternal) this.settableSurfaceTarget;
        defaultScheduler.d.Y(transportContext, eventInternal);
        defaultScheduler.a.a(transportContext, 1);
        return null;
    }
}
