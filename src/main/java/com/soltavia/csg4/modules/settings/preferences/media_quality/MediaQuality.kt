/*
 * Defines four fixed quality levels, each tied to a scale value, and maps a stored number back to
 * its level.
 */
package com.soltavia.csg4.modules.settings.preferences.media_quality

sealed class MediaQuality(val value: Float) {
    companion object {
        /**
         * Uses an exact float match, so 0.1f finds Medium while 0.5f returns null.
         */
        fun fromValue(value: Float): MediaQuality? =
            listOf(
                Original,
                High,
                Medium,
                Low
            ).find { it.value == value }
    }

    object Original : MediaQuality(1f)
    object High : MediaQuality(0.7f)
    object Medium : MediaQuality(0.1f)
    object Low : MediaQuality(0.05f)
}
