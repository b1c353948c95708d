/*
 * Named vibration patterns, each a fixed sequence of Long timing values.
 */
package com.soltavia.csg4.services.vibrator

enum class CsgVibrationPatterns(vararg val value: Long) {
    INCOMING_CALL_VIBRATION_PATTERN(0, 500, 400),
    ON_CALL_SECURED_VIBRATION_PATTERN(0, 200, 200, 200, 200, 200)
}
