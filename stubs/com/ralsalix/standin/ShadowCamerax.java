// Stand-in for the native library "vphone": Robolectric shadow of the camera natives of com.ralsalix.vcore (the
// top-level functions of Camerax.kt). The camera is a device this host does not have: the driver gets no camera to
// load, and no frame is ever delivered.
package com.ralsalix.standin;

import androidx.camera.lifecycle.ProcessCameraProvider;
import com.ralsalix.vcore.AndroidImagePlane;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(className = "com.ralsalix.vcore.CameraxKt", isInAndroidSdk = false)
public class ShadowCamerax {
    @Implementation protected static boolean callback(long producer, int contentId, AndroidImagePlane y, AndroidImagePlane u, AndroidImagePlane v) {
        return false;
    }

    @Implementation protected static void destroy(long producer) {
    }

    @Implementation protected static void loadDriver(ProcessCameraProvider cameraProvider) {
    }
}
