/*
 * Declares the native entry points of the camera pipeline, which are implemented through JNI.
 */
package com.ralsalix.vcore

import androidx.camera.lifecycle.ProcessCameraProvider

private const val TAG = "AndroidCamera"

/**
 * Returning false signals AndroidStreamingCamera to stop streaming.
 */
external fun callback(
    producer: Long,
    contentId: Int,
    platformYPlane: AndroidImagePlane,
    platformUPlane: AndroidImagePlane,
    platformVPlane: AndroidImagePlane
): Boolean

external fun destroy(producer: Long)

external fun loadDriver(cameraProvider: ProcessCameraProvider)
