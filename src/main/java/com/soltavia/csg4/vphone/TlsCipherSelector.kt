package com.soltavia.csg4.vphone

import com.soltavia.csg4.services.private_storage.PrivateStorageService
import com.soltavia.csg4.utils.ApplicationController
import com.ralsalix.vphone.TlsCipher
import org.koin.core.KoinComponent
import org.koin.core.get

class TlsCipherSelector : KoinComponent {
    // looked up on each use, not held in a synchronized lazy: a lazy's lock taken before Koin's locked the app when
    // the connection set-up and a Koin definition creating the HTTP client both selected ciphers at once
    private val applicationController get() = get<ApplicationController>()
    private val privateStorage get() = get<PrivateStorageService>()

    /**
     * Every cipher the library defines, in enum order.
     */
    val allCiphers = TlsCipher.values().toList()
    /**
     * Defaults are all ciphers minus these five; the result is a set, so order is not kept.
     */
    val defaultCiphers =
        allCiphers.minus(
            listOf(
                TlsCipher.TLS_RSA_WITH_AES_256_GCM_SHA384,
                TlsCipher.TLS_RSA_WITH_AES_128_CBC_SHA,
                TlsCipher.TLS_DHE_RSA_WITH_AES_256_GCM_SHA384,
                TlsCipher.TLS_ECDHE_ECDSA_WITH_AES_128_CBC_SHA256,
                TlsCipher.TLS_ECDHE_ECDSA_WITH_AES_256_CBC_SHA384
            ).toSet()
        ).toSet()

    fun selectCiphers(): Collection<TlsCipher> {
        // If user is logged out return default list
        return when {
            !applicationController.isStarted -> defaultCiphers
            else -> {
                // If user is logged in, restrict the stored selection to the default list
                val ciphers = privateStorage.getTlsSelectedCiphers()
                // A stored selection can only narrow the defaults, never add an excluded cipher;
                // with nothing stored, the defaults are used.
                ciphers?.intersect(defaultCiphers) ?: defaultCiphers
            }
        }
    }
}
