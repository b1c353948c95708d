/*
 * Bundles a camera's display name, facing code, CameraX selector and info.
 */
package com.ralsalix.vcore

import androidx.camera.core.CameraInfo
import androidx.camera.core.CameraSelector

data class AndroidCameraInfo(
  val name: String,
  val facing: Int,
  val selector: CameraSelector,
  val content: CameraInfo
)
