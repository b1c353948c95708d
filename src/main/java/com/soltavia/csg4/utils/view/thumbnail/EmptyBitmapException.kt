/*
 * Thrown by CsgThumbnailCropper when the bitmap's byteCount is zero.
 */
package com.soltavia.csg4.utils.view.thumbnail

class EmptyBitmapException : Exception("Could not read thumbnail bytes")
