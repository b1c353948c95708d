/*
 * Pixel layouts by channel order, RGBA and BGRA, with ordinals 0 and 1.
 */
package com.ralsalix.vcore

enum class PixelFormat {
    RGBA,
    BGRA
}
