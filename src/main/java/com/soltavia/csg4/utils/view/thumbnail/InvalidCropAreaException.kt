/*
 * Thrown from CsgFitCenterCropStrategy's constructor when minSize is not strictly smaller than
 * maxSize on both axes.
 */
package com.soltavia.csg4.utils.view.thumbnail

class InvalidCropAreaException : Exception("Selected crop area is invalid")
