/*
 * Lists frame rotations in 90-degree steps, plus an unknown value.
 */
package com.ralsalix.vphone

enum class FrameOrientation {
    ORIENTATION_UNKNOWN,
    ORIENTATION_0,
    ORIENTATION_90,
    ORIENTATION_180,
    ORIENTATION_270
}
