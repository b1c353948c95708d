/*
 * Pairs a TLS cipher with a fixed support flag and a changeable enabled flag.
 */
package com.soltavia.csg4.vphone

import com.ralsalix.vphone.TlsCipher

class TlsAvailableCipher(
    val cipher: TlsCipher,
    val supported: Boolean,
    var enabled: Boolean,
)
