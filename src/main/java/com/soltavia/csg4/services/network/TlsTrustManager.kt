/*
 * Checks TLS peers in two ways. Client chains go to the platform default trust manager initialised
 * with the Android CA store. Server chains are converted to PEM and passed to the injected
 * TlsVerifier along with the host taken from serverUrl. Any result other than VALID aborts the
 * handshake with SSLPeerUnverifiedException.
 */
package com.soltavia.csg4.services.network

import android.net.Uri
import com.ralsalix.vphone.TlsValidationResultValue
import com.ralsalix.vphone.TlsVerifier
import com.prireto.sc3.logging.Logger
import java.security.KeyStore
import java.security.cert.X509Certificate
import javax.net.ssl.SSLPeerUnverifiedException
import javax.net.ssl.TrustManagerFactory
import javax.net.ssl.X509TrustManager

class TlsTrustManager(private val serverUrl: String, private val tlsVerifier: TlsVerifier) : X509TrustManager {

    override fun checkClientTrusted(certificates: Array<out X509Certificate>?, authType: String?) {
        Logger.log(TlsTrustManager::class.java, "Validating client certificate chain using platform trust manager")
        // The key store and trust manager factory are rebuilt on every call, and load(null, null)
        // fills the store from the device's system and user CAs.
        val keyStore = KeyStore.getInstance("AndroidCAStore")
        keyStore.load(null, null)
        val trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm())
        trustManagerFactory.init(keyStore)
        // first() throws if the factory yields no trust managers.
        val defaultTrustManager = trustManagerFactory.trustManagers.first() as X509TrustManager
        defaultTrustManager.checkClientTrusted(certificates, authType)
    }

    override fun checkServerTrusted(
        certificates: Array<out X509Certificate>?,
        authType: String?
    ) {
        Logger.log(TlsTrustManager::class.java, "Validating server certificate chain using VPhone TLS verifiers")
        // A null chain becomes an empty list, so the verifier is still called.
        val  compatibleCerts = certificates?.map { it.toPem() } ?: emptyList()
        val hostName = Uri.parse(serverUrl).host ?: ""
        val result = tlsVerifier.verifyTls(compatibleCerts, hostName)
        if (result.value !== TlsValidationResultValue.VALID ) {
            throw SSLPeerUnverifiedException("Could not validate certificate chain using VPhone TLS verifiers ${result.value}: ${result.errorMessage}")
        }
    }

    /**
     * No issuers are advertised.
     */
    override fun getAcceptedIssuers(): Array<X509Certificate> {
        return emptyArray()
    }
}
