/*
 * Backs a TLS certificate-validation settings screen: it reads stored validation, OCSP and CRL
 * settings into mutable properties when the presenter is built, then pushes derived state into the
 * observable values of the parameters object. URL checks and CRL downloads report back through
 * one-shot events on that same object. Downloads run as coroutines on the injected IO dispatcher.
 * The properties are filled from storage only at construction, so callers change them and call
 * updateUiState again to refresh the screen; resetCrlSettings writes to storage alone.
 */
package com.soltavia.csg4.modules.settings.advanced.tls.certificate_validation

import android.content.Context
import android.net.Uri
import android.util.Patterns
import com.cellcrypt.federal.R
import com.soltavia.csg4.CsgDispatchers
import com.soltavia.csg4.modules.base.CsgPresenter
import com.soltavia.csg4.services.connection.ConnectionService
import com.soltavia.csg4.services.crl.CrlDownloadService
import com.soltavia.csg4.services.crl.CsgCrlDownloadResult
import com.soltavia.csg4.services.private_storage.PrivateStorageService
import com.soltavia.csg4.services.setting.crl_settings.FedCrlState
import com.soltavia.csg4.storage.PrivateKey
import com.soltavia.csg4.vphone.KeyValueStorage
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import org.koin.core.KoinComponent
import org.koin.core.inject

class TlsCertificateValidationPresenter : CsgPresenter<TlsCertificateValidationParameters>(), KoinComponent, CoroutineScope {

    private val dispatchers by inject<CsgDispatchers>()
    /**
     * Every launch in this presenter runs on the IO dispatcher under this single Job.
     */
    override val coroutineContext = dispatchers.io + Job()

    val context: Context by inject()
    private val keyValueStorage: KeyValueStorage by inject()
    val connectionService: ConnectionService by inject()
    val privateStorage: PrivateStorageService by inject()
    private val crlDownloadService: CrlDownloadService by inject()

    internal val parameters = TlsCertificateValidationParameters()
    override fun getParameters() = parameters

    /**
     * These properties hold working copies of stored settings; later writes to storage do not
     * change them.
     */
    var validationMethod: TlsValidationMethod = privateStorage.getTlsValidationMethod()
    var allowValidationFailures = privateStorage.storage.getBoolean(PrivateKey.ALLOW_CONNECTION_VALIDATION_FAILS)
    var ocspUrl = privateStorage.storage.getString(PrivateKey.OCSP_URL)

    var blockCrlDownloadOverVpn = privateStorage.storage.getBoolean(PrivateKey.BLOCK_CRL_DOWNLOAD_VPN)
    var crlUpdateBehavior = CrlUpdateBehavior.fromId(privateStorage.storage.getInt(PrivateKey.CRL_CHECK_CONDITION))

    var crlRefreshInterval = privateStorage.getCrlRefreshInterval()
    var crl1Url = privateStorage.getCrl1Url()
    var crl2Url = privateStorage.getCrl2Url()

    private val maxUrlLength = context.resources.getInteger(R.integer.input_max_length_2000)
    val minimumCrlRefreshInterval = 1
    val maximumCrlRefreshInterval = 24

    /**
     * Must stay below the property declarations, because Kotlin runs initializers in order and
     * updateUiState reads them.
     */
    init {
        updateUiState()
    }

    /**
     * Returns true when the URL is rejected and false when it is acceptable, posting a message
     * only on rejection. Length is checked first, so a string one character over the limit gets
     * the too-long hint and never reaches isValidUrl.
     */
    fun validateTlsUrl(url: String): Boolean {
        return when {
            url.length > maxUrlLength -> {
                val title = context.getString(R.string.url)
                val hint = context.getString(R.string.must_have_fewer_characters, title)
                parameters.titleEvent.postValue(hint)
                true
            }

            !isValidUrl(url) -> {
                parameters.iconResEvent.postValue(R.string.invalid_tls_url)
                true
            }

            else -> false
        }
    }

    /**
     * CrlDisabled and RefreshIntervalNotExceeded post nothing, and MalformedURL and Unknown share
     * one message.
     */
    private fun showCrlDownloadResult(result: CsgCrlDownloadResult) {
        when (result) {
            is CsgCrlDownloadResult.Success -> {
                parameters.iconResEvent.postValue(R.string.crl_downloaded_successfully)
            }

            is CsgCrlDownloadResult.Failure.EmptyURL -> {
                parameters.iconResEvent.postValue(R.string.empty_crl_url_error)
            }

            is CsgCrlDownloadResult.Failure.NotUsingVPN -> {
                parameters.iconResEvent.postValue(R.string.not_using_vpn_error)
            }

            is CsgCrlDownloadResult.Failure.MalformedURL -> {
                parameters.iconResEvent.postValue(R.string.cannot_download_crl)
            }

            is CsgCrlDownloadResult.Failure.Unknown -> {
                parameters.iconResEvent.postValue(R.string.cannot_download_crl)
            }

            is CsgCrlDownloadResult.Failure.CrlDisabled -> Unit
            is CsgCrlDownloadResult.Failure.RefreshIntervalNotExceeded -> Unit
            is CsgCrlDownloadResult.Composed -> {
                // Recursion posts the primary result before the secondary, so a composed result
                // can produce two messages.
                showCrlDownloadResult(result.primary)
                showCrlDownloadResult(result.secondary)
            }
        }
    }

    /**
     * Writes defaults straight to storage, leaving the in-memory properties and the screen
     * unchanged until they are reloaded. The interval of 1 equals minimumCrlRefreshInterval, and a
     * next-download time of 0 lets the next download proceed.
     */
    fun resetCrlSettings() {
        privateStorage.storage.setBoolean(PrivateKey.BLOCK_CRL_DOWNLOAD_VPN, false)
        privateStorage.storage.setInt(PrivateKey.CRL_CHECK_CONDITION, CrlUpdateBehavior.AT_LEAST_ONE_UPDATED.id)
        privateStorage.storage.setInt(PrivateKey.CRL_REFRESH_INTERVAL, 1)
        privateStorage.storage.setString(PrivateKey.CRL_1_URL, "")
        privateStorage.storage.setString(PrivateKey.CRL_2_URL, "")
        privateStorage.setCrl1Status(FedCrlState.STATE_NOT_SET)
        privateStorage.setCrl2Status(FedCrlState.STATE_NOT_SET)
        privateStorage.storage.setString(PrivateKey.CRL_1_CONTENT, "")
        privateStorage.storage.setString(PrivateKey.CRL_2_CONTENT, "")
        privateStorage.setNextCrlDownload(0)
    }

    /**
     * Derives screen state from the stored revocation-check mode plus the in-memory choices. For
     * example, mode OPTIONAL with validationMethod OCSP_CRL makes ocspAndCrl true, and allow then
     * follows allowValidationFailures.
     */
    fun updateUiState() {
        val checking = privateStorage.getCertificateRevocationCheck()
        val optional = checking == ApiCertificateStatusChecking.OPTIONAL
        // True only when the mode is OPTIONAL and the user picked OCSP_CRL.
        val ocspAndCrl = when (checking == ApiCertificateStatusChecking.OPTIONAL && validationMethod == TlsValidationMethod.OCSP_CRL) {
            true -> true
            else -> false
        }
        // DISABLED always allows auto-update, the two strict modes never do, and OPTIONAL defers
        // to the user flag.
        val allow = when (checking) {
            ApiCertificateStatusChecking.DISABLED -> true
            ApiCertificateStatusChecking.OCSP_CRL -> false
            ApiCertificateStatusChecking.OCSP_ONLY -> false
            ApiCertificateStatusChecking.OPTIONAL -> allowValidationFailures
        }
        // A mode that maps to a fixed method overrides the user's choice; a null mapping falls
        // back to validationMethod.
        val method = checking.toFedTlsValidationMethod() ?: validationMethod
        parameters.crlEnabled.setValue(method == TlsValidationMethod.OCSP)
        parameters.ocspEnabled.setValue(optional)
        parameters.hostnameVerificationEnabled.setValue(method == TlsValidationMethod.OCSP_CRL)
        parameters.certificateValidationEnabled.setValue(optional)
        parameters.crlAutoUpdateEnabled.setValue(allow)
        parameters.autoUpdateEnabled.setValue(optional)
        parameters.warningVisible.setValue(optional)
        parameters.statusCheckingValue.setValue(ocspUrl)
        parameters.loading.setValue(ocspAndCrl)
        parameters.saving.setValue(blockCrlDownloadOverVpn)
        parameters.crlUpdateInterval.setValue(crlRefreshInterval)
        parameters.crlUrl.setValue(crl1Url)
        parameters.ocspUrl.setValue(crl2Url)
        parameters.crlProgressVisible.setValue(optional)
        parameters.crlDialogVisible.setValue(optional)
    }

    /** Each post opens the matching editor or picker, prefilled with the value being edited. */
    fun postOcspUrlDialog() = parameters.errorMessageEvent.postValue(ocspUrl.orEmpty())

    fun postCrlCondition() = parameters.crlUpdateBehaviorEvent.postValue(crlUpdateBehavior)

    fun postRefreshInterval() = parameters.crlUpdateCountEvent.postValue(crlRefreshInterval)

    fun postPrimaryCrlDialog() = parameters.downloadErrorEvent.postValue(crl1Url)

    fun postSecondaryCrlDialog() = parameters.successMessageEvent.postValue(crl2Url)

    fun clearKvStorage() = keyValueStorage.clear()

    /**
     * Uses the in-memory blockCrlDownloadOverVpn and crl1Url values rather than rereading storage,
     * and posts the result from the background coroutine.
     */
    fun onCrl1DownloadClicked() {
        launch {
            crlDownloadService.downloadCrl1(blockCrlDownloadOverVpn, crl1Url).let(::showCrlDownloadResult)
        }
    }

    /**
     * Same flow as the primary download, but with crl2Url.
     */
    fun onCrl2DownloadClicked() {
        launch {
            crlDownloadService.downloadCrl2(blockCrlDownloadOverVpn, crl2Url).let(::showCrlDownloadResult)
        }
    }

    // A blank URL is accepted; otherwise it must be an http(s) web URL whose host is not a bare IPv4 address.
    private fun isValidUrl(url: String): Boolean = when {
        // Whitespace-only input counts as blank and is accepted.
        url.trim().isEmpty() -> true
        url.trim().isNotEmpty() && Patterns.WEB_URL.matcher(url.trim()).matches() -> {
            when {
                // The scheme is parsed from the untrimmed text and must contain http or https.
                Uri.parse(url).scheme?.contains("http(s)?".toRegex()) != true -> {
                    false
                }

                Uri.parse(url).host!!.contains("^\\d{1,3}[.]\\d{1,3}[.]\\d{1,3}[.]\\d{1,3}$".toRegex()) -> {
                    false
                }

                else -> true
            }
        }

        else -> false
    }
}
