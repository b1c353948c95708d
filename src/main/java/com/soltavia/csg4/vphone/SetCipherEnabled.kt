/*
 * Applies one cipher's enabled flag to a cipher configuration, taking the cipher and its on or off
 * state from the held pair.
 */
package com.soltavia.csg4.vphone

import com.ralsalix.vphone.TlsCipher
import com.ralsalix.vphone.TlsCipherConfiguration

/**
 * Helper class to set enable cipher of vphone
 * */
internal class SetCipherEnabled(private val cipherPair: Pair<TlsCipher, Boolean>) :
    (TlsCipherConfiguration) -> TlsCipherConfiguration {

    override fun invoke(configuration: TlsCipherConfiguration): TlsCipherConfiguration {
        // first names the cipher and second is the flag, so Pair(cipher, false) switches that
        // cipher off.
        return configuration.setEnabled(cipherPair.first, cipherPair.second)
    }
}
