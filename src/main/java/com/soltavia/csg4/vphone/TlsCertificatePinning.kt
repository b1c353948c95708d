/*
 * Chooses which certificates the TLS layer must pin for a given hostname. When the application is
 * started, the hostname is checked in turn against the host of the stored SIP address, the API
 * URL, the vault URL and the aux URL, and the first match returns that certificate from private
 * storage. When no host matches, the result is an empty list. When the application is not started,
 * only the built-in default API host is pinned, using a certificate bundled as a raw resource, and
 * every other host gets the base class's acceptAny() result.
 */
package com.soltavia.csg4.vphone

import android.content.Context
import android.net.Uri
import com.cellcrypt.federal.R
import com.soltavia.csg4.services.private_storage.PrivateStorageService
import com.soltavia.csg4.storage.CsgGlobalStorage
import com.soltavia.csg4.storage.GlobalKey
import com.soltavia.csg4.storage.PrivateKey
import com.soltavia.csg4.utils.ApplicationController
import com.ralsalix.vcore.SipUri
import com.prireto.sc3.logging.Logger
import com.ralsalix.vphone.PublicKeyPinningStorage
import com.ralsalix.vphone.WrappedBinary
import java.io.InputStreamReader
import org.koin.core.KoinComponent
import org.koin.core.inject

class TlsCertificatePinning : PublicKeyPinningStorage(), KoinComponent {

    private val context by inject<Context>()
    private val globalStorage by inject<CsgGlobalStorage>()
    private val applicationController by inject<ApplicationController>()
    private val privateStorage by inject<PrivateStorageService>()

    override fun get(hostname: String): List<WrappedBinary> {
        if (applicationController.isStarted) {
            logd { "Pinning certificate for logged user" }
            val address = privateStorage.storage.getRequiredString(PrivateKey.SIP_ADDRESS)
            val sipAddress = SipUri.parse(address)
            // A SIP address that fails to parse is logged and treated as no match, so the lookup
            // falls through to the API, vault and aux URLs instead of failing.
            val match = when {
                sipAddress.isError() -> {
                    logd { "Could not parse URI: ${sipAddress.getError()}" }
                    false
                }
                else -> hostname == sipAddress.getHostname()
            }
            logd { "Pinning match for $address and $hostname: $match" }

            return if (match) {
                wrapCertificate(privateStorage.storage.getRequiredString(PrivateKey.SIP_CERT))
            } else {
                // The `!!` throws if the API URL key is unset while the application is started.
                val apiUrl = globalStorage.getString(GlobalKey.API_URL)!!
                // The branches are tried in order and the first match wins: if the API and vault
                // URLs share a host, the API certificate is returned.
                when {
                    matchesHost(apiUrl, hostname) -> wrapCertificate(privateStorage.storage.getRequiredString(PrivateKey.API_CERTIFICATE))
                    matchesHost(privateStorage.getVaultUrl(), hostname) -> wrapCertificate(privateStorage.storage.getRequiredString(PrivateKey.VAULT_CERTIFICATE))
                    matchesHost(privateStorage.getAuxUrl(), hostname) -> wrapCertificate(privateStorage.storage.getRequiredString(PrivateKey.AUX_CERTIFICATE))
                    else -> return emptyList()
                }
            }
        } else {
            logd { "Pinning certificate for not logged user" }
            val apiUrl = context.getString(R.string.api_default_url)

            return if (matchesHost(apiUrl, hostname)) {
                // The whole raw resource is read as UTF-8 text and pinned as-is.
                val certificate = InputStreamReader(context.resources.openRawResource(R.raw.api_certificate), Charsets.UTF_8).readText()
                logd { "Pinning match for sign-in, using built-in pinning certificate for $apiUrl and $hostname" }
                wrapCertificate(certificate)
            } else {
                logd { "Pinning match for sign-in, accepting any pinning certificate for $apiUrl and $hostname" }
                acceptAny()
            }
        }
    }

    /**
     * Returns a one-element list holding the certificate text's bytes.
     */
    private fun wrapCertificate(certificate: String) = listOf(WrappedBinary.wrap(certificate.toByteArray()))

    private fun matchesHost(url: String, hostname: String): Boolean {
        val apiUri = Uri.parse(url)
        val match = !apiUri.host.isNullOrBlank() && !hostname.isBlank() && hostname == apiUri.host
        logd { "Pinning match for $url and $hostname: $match" }
        return match
    }
}

/** Logs a pinning decision. */
private inline fun logd(message: () -> String) = Logger.log(TlsCertificatePinning::class.java, message())
