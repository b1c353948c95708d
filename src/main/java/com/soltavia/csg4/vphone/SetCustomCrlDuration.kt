package com.soltavia.csg4.vphone

import com.ralsalix.vphone.TlsConfiguration

/**
 * Helper class to set cutsom crl duration for vphone
 * */
internal class SetCustomCrlDuration(private val durationSeconds: Int) :
    (TlsConfiguration) -> TlsConfiguration {
    /**
     * The duration is in seconds and is passed through as given.
     */
    override fun invoke(configuration: TlsConfiguration): TlsConfiguration {
        return configuration.setCustomCrlDurationSeconds(durationSeconds)
    }
}
