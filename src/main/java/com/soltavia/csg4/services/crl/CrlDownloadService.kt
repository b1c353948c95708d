package com.soltavia.csg4.services.crl

import com.soltavia.csg4.CsgDispatchers
import com.soltavia.csg4.modules.settings.advanced.tls.certificate_validation.CrlDownloader
import com.soltavia.csg4.services.private_storage.PrivateStorageService
import com.soltavia.csg4.services.setting.crl_settings.FedCrlState
import com.soltavia.csg4.storage.PrivateKey
import com.soltavia.csg4.vphone.connection_rule.FedVPNConnectionChecker
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import org.koin.core.KoinComponent
import org.koin.core.inject
import java.io.IOException
import java.net.MalformedURLException
import kotlin.coroutines.CoroutineContext

/**
 * Responsible for downloading a certificate revocation list
 * into private app storage.
 *
 */
class CrlDownloadService : CoroutineScope, KoinComponent {
    /**
     * The IO dispatcher is resolved on first access here, while the instance is being built, and
     * is paired with this service's own Job.
     */
    private val dispatchers by inject<CsgDispatchers>()
    override val coroutineContext: CoroutineContext = dispatchers.io + Job()

    val privateStorage by inject<PrivateStorageService>()

    /**
     * Downloads the first CRL.
     *
     * @param shouldUseVPN flag indicating whether or not a VPN connection is required to download the CRL file.
     * @param crl1Url the URL of the first CRL source.
     */
    fun downloadCrl1(shouldUseVPN: Boolean, crl1Url: String): CsgCrlDownloadResult {
        // isBlank also rejects whitespace-only URLs. The status is NOT_SET rather than a download
        // failure, so no download is attempted.
        if (crl1Url.isBlank()) {
            privateStorage.setCrl1Status(FedCrlState.STATE_NOT_SET)
            return CsgCrlDownloadResult.Failure.EmptyURL
        }

        //noinspection SimplifyBooleanWithConstants
        if (shouldUseVPN && !FedVPNConnectionChecker().isVpnConnected()) {
            // The VPN check runs only when shouldUseVPN is true. Missing VPN is stored as a
            // download failure, and any earlier content is left in place.
            privateStorage.setCrl1Status(FedCrlState.STATE_DL_FAIL)
            return CsgCrlDownloadResult.Failure.NotUsingVPN
        }

        return try {
            val crl1downloadResult = CrlDownloader().download(crl1Url)

            // Content is stored before the status, so STATE_OK is only set once the new CRL is
            // saved.
            privateStorage.storage.setString(PrivateKey.CRL_1_CONTENT, crl1downloadResult)
            privateStorage.setCrl1Status(FedCrlState.STATE_OK)

            CsgCrlDownloadResult.Success
        } catch (e: MalformedURLException) {
            // MalformedURLException extends IOException, so this catch must stay above the
            // IOException one or bad URLs would be reported as STATE_DL_FAIL.
            privateStorage.setCrl1Status(FedCrlState.STATE_BAD_URL)
            CsgCrlDownloadResult.Failure.MalformedURL
        } catch (e: IOException) {
            // Any other IO error keeps the earlier crl1Content and marks the download as failed.
            privateStorage.setCrl1Status(FedCrlState.STATE_DL_FAIL)
            CsgCrlDownloadResult.Failure.Unknown(e)
        }

    }

    /**
     * Downloads the second CRL.
     *
     * @param shouldUseVPN flag indicating whether or not a VPN connection is required to download the CRL file.
     * @param crl2Url the URL of the second CRL source.
     */
    fun downloadCrl2(shouldUseVPN: Boolean, crl2Url: String): CsgCrlDownloadResult {
        // Same rules as downloadCrl1, applied to the crl2 storage fields.
        if (crl2Url.isBlank()) {
            privateStorage.setCrl2Status(FedCrlState.STATE_NOT_SET)
            return CsgCrlDownloadResult.Failure.EmptyURL
        }

        //noinspection SimplifyBooleanWithConstants
        if (shouldUseVPN && !FedVPNConnectionChecker().isVpnConnected()) {
            privateStorage.setCrl2Status(FedCrlState.STATE_DL_FAIL)
            return CsgCrlDownloadResult.Failure.NotUsingVPN
        }

        return try {
            val crl2downloadResult = CrlDownloader().download(crl2Url)

            privateStorage.storage.setString(PrivateKey.CRL_2_CONTENT, crl2downloadResult)
            privateStorage.setCrl2Status(FedCrlState.STATE_OK)

            CsgCrlDownloadResult.Success
        } catch (e: MalformedURLException) {
            // This catch must stay above the IOException catch for the same reason as in
            // downloadCrl1.
            privateStorage.setCrl2Status(FedCrlState.STATE_BAD_URL)
            CsgCrlDownloadResult.Failure.MalformedURL
        } catch (e: IOException) {
            privateStorage.setCrl2Status(FedCrlState.STATE_DL_FAIL)
            CsgCrlDownloadResult.Failure.Unknown(e)
        }
    }
}
