/*
 * Carries one image plane's size, strides and pixel bytes as a value.
 */
package com.ralsalix.vcore

data class AndroidImagePlane(
  val width: Int,
  val height: Int,
  val rowStride: Int,
  val pixelStride: Int,
  val bytes: ByteArray
) {

  /**
   * The data class default would compare the array by reference, so here the bytes are compared
   * element by element.
   */
  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (javaClass != other?.javaClass) return false

    other as AndroidImagePlane

    if (width != other.width) return false
    if (height != other.height) return false
    if (rowStride != other.rowStride) return false
    if (pixelStride != other.pixelStride) return false
    if (!bytes.contentEquals(other.bytes)) return false

    return true
  }

  override fun hashCode(): Int {
    var result = width
    result = 31 * result + height
    result = 31 * result + rowStride
    result = 31 * result + pixelStride
    // contentHashCode keeps hashCode consistent with the content-based equals.
    result = 31 * result + bytes.contentHashCode()
    return result
  }
}
