/*
 * Passed to native code by ordinal, so constant order matters.
 */
package com.ralsalix.vphone

enum class VideoResolution {
    HIGH,
    MEDIUM,
    LOW,
}
