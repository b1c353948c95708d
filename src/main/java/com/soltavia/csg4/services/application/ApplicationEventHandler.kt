/*
 * Reacts to server device notifications, purchase status changes and app lifecycle events by
 * logging the user out, clearing data, or refreshing purchases, the profile and certificate
 * revocation lists. initialize registers the lifecycle listener and, for Google SSO users, a
 * purchase observer; handleNotification takes notifications passed in from elsewhere. On each
 * foreground event a coroutine decides whether to download both CRLs and schedules the next
 * download. It then walks the result to show error toasts on the main thread.
 */
package com.soltavia.csg4.services.application

import android.content.Context
import android.widget.Toast
import com.cellcrypt.federal.R
import com.soltavia.csg4.CsgDispatchers
import com.soltavia.csg4.modules.settings.advanced.tls.certificate_validation.ApiCertificateStatusChecking
import com.soltavia.csg4.modules.settings.advanced.tls.certificate_validation.TlsValidationMethod
import com.soltavia.csg4.services.applifecycle.ApplicationLifeCycleEvent
import com.soltavia.csg4.services.applifecycle.ApplicationLifecycle
import com.soltavia.csg4.services.authentication.GoogleAuthenticationService
import com.soltavia.csg4.services.crl.CrlDownloadService
import com.soltavia.csg4.services.crl.CsgCrlDownloadResult
import com.soltavia.csg4.services.purchase.PurchaseService
import com.soltavia.csg4.services.purchase.PurchaseStatus
import com.soltavia.csg4.storage.CsgGlobalStorage
import com.soltavia.csg4.storage.GlobalKey
import com.soltavia.csg4.storage.PrivateKey
import com.soltavia.csg4.utils.ApplicationController
import com.prireto.sc3.logging.Logger
import com.prireto.sc3.profile.UserProfileUpdater
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.koin.core.KoinComponent
import org.koin.core.inject
import kotlin.coroutines.CoroutineContext

class ApplicationEventHandler : CoroutineScope, KoinComponent {
    val lifeCycleListener = ::onLifeCycleEvent

    private val dispatchers: CsgDispatchers by inject()

    /**
     * Every coroutine launched here runs on the IO dispatcher under one parent Job; UI work
     * switches to the main dispatcher through toastErrorMessage.
     */
    override val coroutineContext: CoroutineContext = dispatchers.io + Job()

    private val appContext: Context by inject<Context>()

    private val globalStorage: CsgGlobalStorage by inject()

    private val appController: ApplicationController by inject()

    private val profileUpdater: UserProfileUpdater by inject()

    private val crlDownloadService: CrlDownloadService by inject()

    private val purchaseService: PurchaseService by inject()

    private val authService: GoogleAuthenticationService by inject()

    fun initialize() {
        // The listener is registered for every user, so foreground refreshes happen whether or not
        // Google SSO is in use.
        ApplicationLifecycle.addLifecycleListener(lifeCycleListener)

        if (authService.usesGoogleSsoAuthentication()) {
            // Only a NOT_PURCHASED status in the pair's second element forces logout; every other
            // status is ignored.
            purchaseService.observePurchaseStatus { pair ->
                if (pair.second === PurchaseStatus.NOT_PURCHASED) {
                    Logger.log(javaClass, "Logout automatically because subscription is not purchased")
                    appController.logout()
                }
            }
        }
    }

    fun handleNotification(notification: DeviceNotification) {
        Logger.log(ApplicationEventHandler::class.java, "Notification received: $notification")

        when (notification) {
            DeviceNotification.REVOKED_LICENSE -> {
                // The flag is written before logout runs, so it is already stored while logout
                // proceeds.
                globalStorage.putBoolean(GlobalKey.LICENSE_EXPIRED, true)

                Logger.log(ApplicationEventHandler::class.java, "Logout automatically because license is expired")

                appController.logout()
            }

            DeviceNotification.DEVICE_WIPE -> {
                Logger.log(ApplicationEventHandler::class.java, "Logout and clear data automatically because wipe device notification")

                // Only this notification also clears local data; the other handled cases only log
                // out.
                appController.logoutAndClearData()
            }

            DeviceNotification.NEW_DEVICE_SIGNIN -> {
                // As with the license flag, this is stored before logout so it is already set
                // during logout.
                globalStorage.putBoolean(GlobalKey.SIGNED_ANOTHER_DEVICE, true)

                Logger.log(ApplicationEventHandler::class.java, "Logout automatically because new device sign-in notification")

                appController.logout()
            }

            DeviceNotification.DEVICE_INACTIVE -> {
                Logger.log(ApplicationEventHandler::class.java, "Logout automatically because inactive device notification")

                appController.logout()
            }

            DeviceNotification.DEVICE_REMOVED -> {
                Logger.log(ApplicationEventHandler::class.java, "Logout automatically because removed device notification")

                appController.logout()
            }

            else -> {}
        }
    }

    /**
     * Only APP_FOREGROUNDED is handled; every other lifecycle event does nothing.
     */
    private fun onLifeCycleEvent(state: ApplicationLifeCycleEvent) {
        when (state) {
            ApplicationLifeCycleEvent.APP_FOREGROUNDED -> {
                purchaseService.refreshPurchases()
                profileUpdater.requestProfileUpdate()

                // The storage reads and downloads below run inside this launched coroutine, on the
                // IO dispatcher.
                launch {
                    val blockDownloadOverVPN = crlDownloadService
                        .privateStorage
                        .storage
                        .getBoolean(PrivateKey.BLOCK_CRL_DOWNLOAD_VPN)

                    // check download timestamp from storage
                    val nextDownloadTimestamp = crlDownloadService
                        .privateStorage
                        .storage
                        .getString(PrivateKey.NEXT_CRL_DOWNLOAD)!!.toLong()

                    val crl1Url = crlDownloadService.privateStorage.getCrl1Url()
                    val crl2Url = crlDownloadService.privateStorage.getCrl2Url()

                    val result = when {
                        // The interval check comes first, so while the interval has not passed the
                        // result is RefreshIntervalNotExceeded even when CRL checking is disabled.
                        System.currentTimeMillis() < nextDownloadTimestamp -> CsgCrlDownloadResult.Failure.RefreshIntervalNotExceeded
                        // Downloads happen only when revocation checking is OPTIONAL and the
                        // validation method is OCSP_CRL; any other combination yields CrlDisabled.
                        crlDownloadService.privateStorage.getCertificateRevocationCheck() != ApiCertificateStatusChecking.OPTIONAL || crlDownloadService.privateStorage.getTlsValidationMethod() != TlsValidationMethod.OCSP_CRL -> CsgCrlDownloadResult.Failure.CrlDisabled
                        else -> {
                            // The two downloads run one after the other, and the secondary runs
                            // whatever the primary returned.
                            val primary = crlDownloadService.downloadCrl1(blockDownloadOverVPN, crl1Url)
                            val secondary = crlDownloadService.downloadCrl2(blockDownloadOverVPN, crl2Url)

                            val downloadIntervalHours = crlDownloadService
                                .privateStorage
                                .getCrlRefreshInterval()

                            // The next download is scheduled even if both downloads failed. With
                            // an interval of 24 hours, 24 * 3600 * 1000 = 86,400,000 ms is added
                            // to the current time.
                            val nextDownload = System.currentTimeMillis() + (downloadIntervalHours * 3600L * 1000)
                            crlDownloadService.privateStorage.setNextCrlDownload(nextDownload)

                            CsgCrlDownloadResult.Composed(primary, secondary)
                        }
                    }

                    // RefreshIntervalNotExceeded and CrlDisabled reach the else branch below, so
                    // they show no toast.
                    processCrlDownloadValidationResult(result)
                }
            }

            else -> {}
        }
    }

    /**
     * Recursion on Composed handles the primary result, then the secondary, so one foreground
     * event can show two toasts in that order.
     */
    private suspend fun processCrlDownloadValidationResult(result: CsgCrlDownloadResult) {
        when (result) {
            is CsgCrlDownloadResult.Failure.EmptyURL -> {
                toastErrorMessage(R.string.empty_crl_url_error)
            }

            is CsgCrlDownloadResult.Failure.NotUsingVPN -> {
                toastErrorMessage(R.string.not_using_vpn_error)
            }

            is CsgCrlDownloadResult.Failure.MalformedURL -> {
                toastErrorMessage(R.string.cannot_download_crl)
            }

            is CsgCrlDownloadResult.Failure.Unknown -> {
                toastErrorMessage(R.string.cannot_download_crl)
            }

            is CsgCrlDownloadResult.Composed -> {
                processCrlDownloadValidationResult(result.primary)
                processCrlDownloadValidationResult(result.secondary)
            }

            else -> {}
        }
    }

    /**
     * Android toasts must be shown from the main thread, so this switches off the IO dispatcher
     * and suspends the caller until the toast is shown.
     */
    private suspend fun toastErrorMessage(messageId: Int) = withContext(dispatchers.main) {
        Toast.makeText(appContext, appContext.getString(messageId), Toast.LENGTH_LONG).show()
    }
}
