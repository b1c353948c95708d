// Stand-in for CameraX's androidx.camera.lifecycle.ProcessCameraProvider (no CameraX version is served): only the
// members vcore calls. The camera is a device; this host has none, so the provider lists no cameras and binding fails
// the way CameraX fails when no camera matches the selector.
package androidx.camera.lifecycle;

import android.content.Context;
import androidx.camera.core.CameraInfo;
import androidx.camera.core.CameraSelector;
import androidx.camera.core.UseCase;
import androidx.lifecycle.LifecycleOwner;
import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.ListenableFuture;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class ProcessCameraProvider {
    private static final ProcessCameraProvider INSTANCE = new ProcessCameraProvider();

    private final List<CameraInfo> cameraInfos = Collections.emptyList();
    private final List<UseCase> bound = new ArrayList<>();

    public static ListenableFuture<ProcessCameraProvider> getInstance(Context context) {
        return Futures.immediateFuture(INSTANCE);
    }

    public List<CameraInfo> getAvailableCameraInfos() {
        return cameraInfos;
    }

    public boolean hasCamera(CameraSelector selector) {
        return !selector.filter(cameraInfos).isEmpty();
    }

    public void bindToLifecycle(LifecycleOwner owner, CameraSelector selector, UseCase... useCases) {
        if (!hasCamera(selector)) {
            throw new IllegalArgumentException("No available camera can be found");
        }
        Collections.addAll(bound, useCases);
    }

    public void unbindAll() {
        bound.clear();
    }
}
