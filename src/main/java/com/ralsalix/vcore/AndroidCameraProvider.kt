/*
 * Collects the default front and back cameras that CameraX reports, front first, and hands out
 * AndroidCamera wrappers for them by facing code. The companion init fetches the process camera
 * provider asynchronously and passes it to loadDriver on the main executor once the future
 * completes.
 */
package com.ralsalix.vcore

import android.content.Context
import androidx.camera.core.CameraSelector
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.core.content.ContextCompat
import java.util.Vector

class AndroidCameraProvider(
  private val cameraProvider: ProcessCameraProvider
) {

  private var camerasInfo: Vector<AndroidCameraInfo> = Vector()

  init {
    // Selecting throws IllegalArgumentException when no matching camera exists
    val hasFrontCamera = try {
      require(cameraProvider.hasCamera(CameraSelector.DEFAULT_FRONT_CAMERA))
      true
    } catch (e: IllegalArgumentException) {
      false
    }
    if (hasFrontCamera) {
      val info = CameraSelector.DEFAULT_FRONT_CAMERA.filter(cameraProvider.availableCameraInfos)
        .firstOrNull()
      // If the filter yields no info, that camera is skipped.
      info?.let {
        camerasInfo.add(AndroidCameraInfo(
          name = "Default front camera",
          facing = 0,
          selector = CameraSelector.DEFAULT_FRONT_CAMERA,
          content = it
        ))
      }
    }

    val hasBackCamera = try {
      require(cameraProvider.hasCamera(CameraSelector.DEFAULT_BACK_CAMERA))
      true
    } catch (e: IllegalArgumentException) {
      false
    }
    if (hasBackCamera) {
      val info = CameraSelector.DEFAULT_BACK_CAMERA.filter(cameraProvider.availableCameraInfos)
        .firstOrNull()
      info?.let {
        camerasInfo.add(AndroidCameraInfo(
          name = "Default back camera",
          facing = 1,
          selector = CameraSelector.DEFAULT_BACK_CAMERA,
          content = it
        ))
      }
    }
  }

  private fun getNumberOfDevices(): Int = camerasInfo.size

  fun getCamera(facing: Int): AndroidCamera =
    camerasInfo.first { it.facing == facing }.let { AndroidCamera(cameraProvider, it) }

  fun listDevices(): List<AndroidCameraInfo> = camerasInfo
  companion object {

    fun init(
        context: Context,
    ) {
      val cameraProviderFuture = ProcessCameraProvider.getInstance(context)

      cameraProviderFuture.addListener({
        loadDriver(cameraProviderFuture.get())
      }, ContextCompat.getMainExecutor(context))
    }
  }
}
