/*
 * Exposes one CameraX camera: its name, its sensor rotation, every output format and size from its
 * Camera2 stream configuration, and a start call that builds a streaming camera for a native
 * producer pointer.
 */
package com.ralsalix.vcore

import android.annotation.SuppressLint
import android.hardware.camera2.CameraCharacteristics
import android.os.Handler
import android.os.Looper
import androidx.camera.camera2.internal.Camera2CameraInfoImpl
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.core.util.Preconditions

class AndroidCamera(
  private val cameraProvider: ProcessCameraProvider,
  private val info: AndroidCameraInfo
) {

  val name: String
    get() = info.name

  @SuppressLint("RestrictedApi", "UnsafeOptInUsageError")
  fun listFormats(): List<AndroidCameraFormat> {
    val content = info.content
    // Throws IllegalArgumentException when the camera info is not backed by Camera2.
    Preconditions.checkArgument(
      content is Camera2CameraInfoImpl,
      "CameraInfo does not contain any Camera2 information."
    )
    val characteristics = (content as Camera2CameraInfoImpl).cameraCharacteristicsCompat.toCameraCharacteristics()
    val configs = characteristics
      .get(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP)

    // Each output format is paired with each of its sizes, so two formats with three sizes each
    // give six entries; a missing configuration map gives null and so an empty list.
    val formats = configs?.outputFormats?.flatMap { format ->
      configs.getOutputSizes(format).map { AndroidCameraFormat(format, it.width, it.height) }
    }

    return formats ?: listOf()
  }

  fun orientation(): Int {
    return info.content.sensorRotationDegrees
  }

  // The streaming camera is created on the main thread
  fun start(pointer: Long, formatId: Int, continuous: Int) {
    // start returns at once, and construction happens later, when the posted task runs.
    Handler(Looper.getMainLooper()).post {
      AndroidStreamingCamera(
        cameraProvider,
        ProducerPointer(pointer),
        formatId,
        continuous,
        info
      )
    }
  }
}
