/*
 * Sets up the starting state of the preferences settings screen and handles the two sub-screen
 * launches. On construction it reads flags from the injected user details, the app resources, the
 * support contact repository and the storage settings mode, and stores them in the observable
 * parameters. The two open methods post an Intent on activityResultEvent instead of starting an
 * activity themselves.
 */
package com.soltavia.csg4.modules.settings.preferences

import android.content.Context
import android.content.Intent

import com.cellcrypt.federal.R
import com.soltavia.csg4.CrashReporting
import com.soltavia.csg4.log.FileLogger
import com.soltavia.csg4.modules.base.CsgParameters
import com.soltavia.csg4.modules.base.CsgPresenter
import com.soltavia.csg4.modules.settings.preferences.automatic_download.AutomaticDownloadActivity
import com.soltavia.csg4.modules.settings.preferences.media_quality.MediaQualityActivity
import com.soltavia.csg4.services.private_storage.PrivateStorageService
import com.soltavia.csg4.services.support.SupportContactRepository
import com.soltavia.csg4.services.user_details.UserDetails
import com.soltavia.csg4.services.user_details.UserDetailsKey

import org.koin.core.KoinComponent
import org.koin.core.inject

/**
 * The context and every Koin-injected service must be available when the presenter is built,
 * because init reads all of them immediately.
 */
class PreferencesSettingsPresenter(private val context: Context) : CsgPresenter<PreferencesSettingsParameters>(), KoinComponent {
    internal val parameters: PreferencesSettingsParameters = PreferencesSettingsParameters()
    override fun getParameters() = parameters

    val userDetails: UserDetails by inject()
    val crashReporting: CrashReporting by inject()
    val fileLogger: FileLogger by inject()
    private val supportContactRepository by inject<SupportContactRepository>()
    private val privateStorageService by inject<PrivateStorageService>()

    /**
     * Each source is read once, here; nothing else in this class reads them again or writes these
     * values later.
     */
    init {
        parameters.exportAttachmentConfirmationEnabled.value = userDetails.isEnabled(UserDetailsKey.EXPORT_ATTACHMENT_CONFIRMATION)
        // Auto-download is offered unless the build's disable_external_content resource is true;
        // log sending below uses the same inversion with its own resource.
        parameters.autoDownloadEnabled.value = !context.resources.getBoolean(R.bool.disable_external_content)
        // The media quality entry is driven by the PREVENT_SCREENSHOT flag, not by a
        // media-specific key.
        parameters.mediaQualityEnabled.value = userDetails.isEnabled(UserDetailsKey.PREVENT_SCREENSHOT)
        parameters.callRatingEnabled.value = userDetails.isEnabled(UserDetailsKey.CALL_RATING)
        // The call rating card shows only when a support contact exists, whatever the rating
        // flag's own value.
        parameters.callRatingCardVisible.value = supportContactRepository.hasSupportContact()

        parameters.callStatisticsCardVisible.value = userDetails.isEnabled(UserDetailsKey.CALL_HISTORY)
        parameters.callStatisticsEnabled.value = userDetails.isEnabled(UserDetailsKey.CALL_STATS)

        // The crash reporting card is hidden when the storage settings mode disables error
        // reporting, while the enabled state comes separately from the user's own choice.
        parameters.crashReportingCardVisible.value = !privateStorageService.getApplicationSettingsMode().disableErrorReporting
        parameters.crashReportingEnabled.value = userDetails.isErrorReportingEnabled()

        parameters.loggingEnabled.value = userDetails.isEnabled(UserDetailsKey.ACTIVITY_LOGGING)
        parameters.loggingCardVisible.value = !context.resources.getBoolean(R.bool.disable_log_sending)
    }

    /**
     * Posts the launch request on activityResultEvent with null as the Pair's second element,
     * rather than calling startActivity here.
     */
    fun openAutoDownloadSettings() {
        parameters.activityResultEvent.value = Pair(Intent(context, AutomaticDownloadActivity::class.java), null)
    }

    fun openMediaQualitySettings() {
        parameters.activityResultEvent.value = Pair(Intent(context, MediaQualityActivity::class.java), null)
    }
}
