/*
 * Holds one output format code paired with a frame width and height.
 */
package com.ralsalix.vcore

data class AndroidCameraFormat(
  val formatId: Int,
  val width: Int,
  val height: Int
)
