/*
 * Future resolver for a settable surface. It stores the completer in the surface's n field and
 * returns a label such as "SettableFuture size: 1920x1080 hashCode: 12345", which
 * CallbackToFutureAdapter uses when describing the future.
 */
package app.processing;

import android.util.Size;

import androidx.camera.core.processing.SettableSurface;
import androidx.concurrent.futures.CallbackToFutureAdapter;

public final class SettableFutureResolver implements CallbackToFutureAdapter.Resolver {
    public final SettableSurface surface;
    public final Size size;

    @Override // androidx.concurrent.futures.CallbackToFutureAdapter.Resolver
    public final Object attachCompleter(CallbackToFutureAdapter.Completer completer) {
        SettableSurface settableSurface = this.surface;
        Size size = this.size;
        settableSurface.n = completer;
        return "SettableFuture size: " + size + " hashCode: " + settableSurface.hashCode();
    }

    public SettableFutureResolver(SettableSurface settableSurface, Size size) {
        this.surface = settableSurface;
        this.size = size;
    }
}
