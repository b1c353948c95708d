/*
 * Plays one-shot vibrations through the system vibrator service, reached via a Koin-injected
 * context. On Android O and later it uses a VibrationEffect with notification audio attributes;
 * older versions fall back to the deprecated duration-only call.
 */
package com.soltavia.csg4.services.vibrator

import android.content.Context
import android.media.AudioAttributes
import android.os.Build
import android.os.VibrationEffect
import org.koin.core.KoinComponent
import org.koin.core.inject

class Vibrator : KoinComponent {
    private val context: Context by inject()

    /**
     * Resolved during construction, so the Koin context must already be available when this class
     * is created.
     */
    private val vibrator: android.os.Vibrator =
        context.getSystemService(Context.VIBRATOR_SERVICE) as android.os.Vibrator
    private val defaultAmplitude: Int = VibrationEffect.DEFAULT_AMPLITUDE

    @Suppress("DEPRECATION")
    fun vibrate(millis: Long, amplitude: Int = defaultAmplitude)
    {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val attributes = AudioAttributes.Builder()
                .setUsage(AudioAttributes.USAGE_NOTIFICATION)
                .build()
            vibrator.vibrate(VibrationEffect.createOneShot(millis, amplitude), attributes)
        } else {
            // This path has no amplitude parameter, so only the duration is honoured.
            vibrator.vibrate(millis)
        }
    }

    /**
     * A fixed 75 ms pulse at the default amplitude.
     */
    fun vibrateTick() = vibrate(75)
}
