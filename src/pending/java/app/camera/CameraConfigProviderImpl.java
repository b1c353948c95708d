/*
 * Camera config provider whose getConfig returns null for every camera and context. Before
 * returning, it reads CameraDefaults.DEFAULT_FLAG, which runs that class's static initializer on
 * first use.
 */
package app.camera;

import android.content.Context;

import androidx.camera.core.CameraInfo;
import androidx.camera.core.impl.CameraConfig;
import androidx.camera.core.impl.CameraConfigProvider;

public final class CameraConfigProviderImpl implements CameraConfigProvider {
    public static final CameraConfigProviderImpl INSTANCE = new CameraConfigProviderImpl();

    @Override // androidx.camera.core.impl.CameraConfigProvider
    public final CameraConfig getConfig(CameraInfo cameraInfo, Context context) {
        int i = CameraDefaults.DEFAULT_FLAG;
        return null;
    }
}
