/*
 * Builds a single string, once at construction, by concatenating the PEM text of every certificate
 * in the Android system CA store, in alias-enumeration order.
 */
package com.soltavia.csg4.vphone

import com.soltavia.csg4.services.network.toPem
import com.soltavia.csg4.storage.PrivateStorage
import com.soltavia.csg4.utils.ApplicationController
import java.security.KeyStore
import java.security.cert.X509Certificate
import org.koin.core.KoinComponent
import org.koin.core.inject

class TrustedCertificatesProvider : KoinComponent {
    private val privateStorage by inject<PrivateStorage>()
    private val applicationController by inject<ApplicationController>()

    val certificatesPem = StringBuilder().run {
        // Loading with null arguments initialises the store; a KeyStore that has not been loaded
        // throws on aliases().
        val keyStore = KeyStore.getInstance("AndroidCAStore").apply { load(null, null) }
        keyStore.aliases().asSequence()
            .map { alias -> keyStore.getCertificate(alias) as X509Certificate }
            .map { certificate -> certificate.toPem() }
            .forEach { certificatePem -> append(certificatePem) }
        toString()
    }

}
