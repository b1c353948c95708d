/*
 * Builds the state for the settings screen and handles what its items do when tapped. One
 * SettingsParameters object holds the item list, avatar, identity strings, version, online state
 * and click handlers, and notifyObserver pushes it to the attached observer. User-detail listeners
 * and onStart rebuild that state on the coroutine scope tied to job, and clearObserver cancels the
 * scope. An update check shows a dialog for each result kind. For a downloadable update it stores
 * a downloader and emits downloadEvent, and the view must then call onDownloadDialogShow to start
 * the transfer and feed the progress dialog.
 */
package com.soltavia.csg4.modules.settings

import android.content.Context
import android.content.Intent
import com.cellcrypt.federal.R
import com.soltavia.csg4.CsgDispatchers
import com.soltavia.csg4.modules.base.CsgFragmentPresenter
import com.soltavia.csg4.modules.base.CsgObserver
import com.soltavia.csg4.modules.base.CsgParameters
import com.soltavia.csg4.modules.base.dialogs.ProgressConfiguration
import com.soltavia.csg4.modules.base.dialogs.ProgressPresenter
import com.soltavia.csg4.modules.settings.advanced.AdvancedSettingsActivity
import com.soltavia.csg4.modules.settings.my_profile.MyProfileActivity
import com.soltavia.csg4.services.app_details.ApplicationDetails
import com.soltavia.csg4.services.app_update.ApplicationUpdateCheckResult
import com.soltavia.csg4.services.app_update.ApplicationUpdateChecker
import com.soltavia.csg4.services.app_update.ApplicationUpdateDownloader
import com.soltavia.csg4.services.application.KeepApplicationAliveService
import com.soltavia.csg4.services.applifecycle.ApplicationLifecycle
import com.soltavia.csg4.services.connection.ConnectionService
import com.soltavia.csg4.services.setting.CsgSettingButton
import com.soltavia.csg4.services.setting.CsgSettingItem
import com.soltavia.csg4.services.setting.CsgSettingSeparator
import com.soltavia.csg4.services.setting.SettingService
import com.soltavia.csg4.services.user_details.UserDetails
import com.soltavia.csg4.services.user_details.UserDetailsKey
import com.soltavia.csg4.storage.PrivateKey
import com.soltavia.csg4.storage.PrivateStorage
import com.soltavia.csg4.utils.ApplicationController
import com.soltavia.csg4.utils.CsgDialogUtils
import com.prireto.sc3.logging.Logger
import com.prireto.sc3.utils.Utils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import org.koin.core.KoinComponent
import org.koin.core.inject

/**
 * Acts as its own CoroutineScope, so every launch here runs on dispatchers.main and is cancelled
 * together when job is cancelled.
 */
class SettingsPresenter(val context: Context) : CsgFragmentPresenter<SettingsParameters>(), CoroutineScope, KoinComponent {

    private val dispatchers by inject<CsgDispatchers>()
    private val job = Job()
    /**
     * The lazy dispatchers delegate is resolved here during construction, so CsgDispatchers must
     * already be registered in Koin when the presenter is created.
     */
    override val coroutineContext = dispatchers.main + job
    private val applicationDetails by inject<ApplicationDetails>()
    private val applicationController by inject<ApplicationController>()
    private val settingService by inject<SettingService>()
    private val privateStorage by inject<PrivateStorage>()
    /**
     * The single state object handed to the view; populateParameters overwrites its fields,
     * including the click lambdas, in place rather than replacing the object.
     */
    internal val parameters = SettingsParameters()

    /**
     * Set only when the user accepts a download in the update dialog; onDownloadDialogShow reads
     * it, and if it is still null no download starts.
     */
    var downloader: ApplicationUpdateDownloader? = null
    /**
     * Held so the progress dialog's cancel callback can stop a running download.
     */
    var downloadJob: Job? = null

    private val userDetails by inject<UserDetails>()
    private val connectionService by inject<ConnectionService>()
    private val keepAliveService by inject<KeepApplicationAliveService>()
    /**
     * Ignores the Boolean it receives and rebuilds all parameters, so any change to the offline
     * flag or the enabled state refreshes the whole screen.
     */
    private val userDetailsListener: (Boolean) -> Unit = {
        launch {
            reloadParameters()
        }
    }

    init {
        // Runs before any observer is attached, so this first fill notifies nobody; attachObserver
        // later delivers it.
        populateParameters()

        // Listens for a single key, OFFLINE_BY_USER, which is the same flag the connection toggle
        // flips.
        userDetails.keyChanged.addListener(UserDetailsKey.OFFLINE_BY_USER, userDetailsListener)
        userDetails.enabledChanged.addListener(userDetailsListener)
    }

    override fun getParameters(): SettingsParameters {
        return parameters
    }

    override fun clearObserver() {
        super.clearObserver()

        userDetails.enabledChanged.removeListener(userDetailsListener)
        // Cancelling job also stops an update check or download still in flight, because both are
        // launched in this scope.
        job.cancel()
    }

    /**
     * Rereads storage and user details each time the screen starts, so values changed while it was
     * hidden show up.
     */
    override fun onStart() {
        launch {
            reloadParameters()
        }
    }

    override fun attachObserver(observer: CsgObserver<SettingsParameters>) {
        parameters.observer = observer
        // Pushes the current state at once so a newly attached view does not wait for the next
        // change.
        parameters.notifyObserver()
    }

    /**
     * Recomputes every field from the services and notifies no one; callers decide whether to call
     * notifyObserver afterwards.
     */
    fun populateParameters() {
        val settingItems = mutableListOf<CsgSettingItem>(
                CsgSettingButton.Security,
                CsgSettingButton.Preferences,
                CsgSettingButton.NotificationAndSounds,
                CsgSettingButton.Custom(R.string.advanced_settings, R.drawable.ic_system_tls, AdvancedSettingsActivity::class),
                CsgSettingSeparator,
                CsgSettingButton.Troubleshooting,
                CsgSettingButton.CheckForUpdates,
                CsgSettingButton.About
        )

        // Backup is only offered when external content is allowed; it goes right before the separator
        val external = settingService.context.resources.getBoolean(R.bool.disable_external_content)
        if (!external) {
            settingItems.add(4, CsgSettingButton.Backup)
        }

        // Lists the items without Backup: Security, Preferences, NotificationAndSounds, the
        // advanced entry, separator, Troubleshooting, CheckForUpdates, About. With Backup added,
        // its index 4 puts it just before the separator.
        parameters.settingItemsList = settingItems
        parameters.avatarUrl = privateStorage.getString(PrivateKey.USER_AVATAR_PATH)
        // The stored key material is kept as Base64 text and decoded to raw bytes for the view.
        parameters.avatarBytes = Utils.base64Decode(privateStorage.getString(PrivateKey.USER_AVATAR_KEY_MATERIAL))
        parameters.name = userDetails.getDeviceId()
        parameters.email = userDetails.getDisplayName()
        parameters.version = context.getString(R.string.app_version).format(applicationDetails.getVersionName())
        // Online means the user has not set OFFLINE_BY_USER. This must be assigned before
        // getStatusText below, which reads parameters.connected.
        parameters.connected = !userDetails.isEnabled(UserDetailsKey.OFFLINE_BY_USER)
        parameters.connectionText = getStatusText()
        parameters.profileClickListener = {
            parameters.intent = Intent(context, MyProfileActivity::class.java)
            parameters.notifyObserver()
        }
        // Toggles the flag, then updates the screen, and only after that tells the connection and
        // keep-alive services so they read the new value.
        parameters.connectionClickListener = {
            val connectionFlag = UserDetailsKey.OFFLINE_BY_USER
            userDetails.toggle(connectionFlag)
            parameters.connected = !userDetails.isEnabled(connectionFlag)
            parameters.connectionText = getStatusText()
            parameters.notifyObserver()
            connectionService.notifyUserOnlineChanged()
            keepAliveService.updateState()
        }
        // CheckForUpdates is the one item with its own action; other items open their
        // activityClass, and an item whose activityClass is null does nothing.
        parameters.settingItemClickListener = { settingItem ->
            if (settingItem is CsgSettingButton.CheckForUpdates) {
                launch {
                    onCheckForUpdatesClicked()
                }
            } else {
                settingItem.activityClass?.let { activityClass ->
                    parameters.intent = Intent(context, activityClass.java)
                    parameters.notifyObserver()
                }
            }
        }
        // Shows a two-choice dialog with the first option preselected. The trailing notifyObserver
        // displays it, and choosing the second option swaps in a confirmation dialog.
        parameters.signOutClickListener = {
            val actions = arrayOf(context.getString(R.string.sign_out_only), context.getString(R.string.sign_out_clear_data))

            parameters.dialogBuilder = CsgDialogUtils.createSingleChoiceDialog(context, R.string.sign_out, actions, 0) { which ->
                when (which) {
                    // Index 0 matches the first entry of actions, which is the sign-out-only
                    // option.
                    0 -> {
                        Logger.log(this::class.java, "Logout by user from settings")
                        applicationController.logout()
                    }

                    // Clearing data needs a second confirmation; logoutAndClearData runs only from
                    // that dialog's OK callback.
                    1 -> {
                        parameters.dialogBuilder = CsgDialogUtils.createOkCancelDialog(
                                context,
                                R.string.sign_out_clear_data,
                                R.string.clear_data_description) {
                            Logger.log(this::class.java, "Logout and clear data by user from settings")
                            applicationController.logoutAndClearData()
                        }

                        // A second notify is needed because dialogBuilder was replaced after the
                        // first dialog was already shown.
                        parameters.notifyObserver()
                    }
                }
            }
            parameters.notifyObserver()
        }
    }

    /**
     * Used where a refresh must reach the view at once: after user-detail changes and on every
     * onStart.
     */
    private suspend fun reloadParameters() {
        populateParameters()
        parameters.notifyObserver()
    }

    /**
     * Reflects parameters.connected as last assigned, not the live user detail, so it is correct
     * only after connected has been updated.
     */
    fun getStatusText() = context.getString(if (parameters.connected) R.string.status_online else R.string.status_offline)

    private suspend fun onCheckForUpdatesClicked() {
        val applicationUpdateChecker = ApplicationUpdateChecker()

        // Set to true for the whole duration of checkAppVersion and cleared right after, whatever
        // the result, so the view can show the check as in progress.
        parameters.updateAvailable.value = true
        val response = applicationUpdateChecker.checkAppVersion()
        parameters.updateAvailable.value = false

        // Every result posts a dialog; only the CsgGetStore variant offers a Download button,
        // while UpdateAvailable can only be dismissed.
        when (response) {
            is ApplicationUpdateCheckResult.CheckFailed -> {
                val dialog = CsgDialogUtils.createDialogWithTitleResource(
                        context,
                        R.string.check_for_updates_update_fail_title,
                        R.string.check_for_updates_update_fail_description,
                        R.string.dismiss)
                parameters.dialogEvent.postValue(dialog)
            }
            is ApplicationUpdateCheckResult.UpToDate -> {
                // The app name fills the description's placeholder, so the message names the app
                // that is up to date.
                val description = context.getString(R.string.check_for_updates_update_not_found_description, context.getString(R.string.app_name))
                val dialog = CsgDialogUtils.getDialogBuilder(context)
                        .setTitle(context.getString(R.string.check_for_updates_update_not_found_title))
                        .setMessage(description)
                        .setPositiveButton(R.string.dismiss, null)
                parameters.dialogEvent.postValue(dialog)
            }
            is ApplicationUpdateCheckResult.UpdateAvailable -> {
                // The arguments go in the order latest, then current version, which the string
                // resource's placeholders must follow.
                val description = context.getString(R.string.check_for_updates_update_found_description, response.latestVersion, response.currentVersion)
                val dialog = CsgDialogUtils.getDialogBuilder(context)
                        .setTitle(context.getString(R.string.check_for_updates_update_found_title))
                        .setMessage(description)
                        .setPositiveButton(R.string.dismiss, null)
                parameters.dialogEvent.postValue(dialog)
            }
            is ApplicationUpdateCheckResult.UpdateAvailableAtCsgGetStore -> {
                val description = context.getString(R.string.check_for_updates_update_found_description, response.latestVersion, response.currentVersion)
                val dialog = CsgDialogUtils.getDialogBuilder(context)
                        .setTitle(R.string.check_for_updates_update_found_title)
                        .setMessage(description)
                        .setCancelable(true)
                        .setPositiveButton(R.string.download) { _, _ ->
                            val progressTitle = context.getString(R.string.downloading_updates_title)
                            val appName = context.getString(R.string.app_name)
                            val progressDescription = context.getString(R.string.downloading_updates_description, appName, response.latestVersion)
                            // The cancel callback cancels downloadJob, which onDownloadDialogShow
                            // assigns only after the progress dialog appears.
                            val configuration = ProgressConfiguration(
                                    progressTitle,
                                    progressDescription,
                                    R.string.downloading_updates_progress_description) {
                                downloadJob?.cancel()
                            }

                            // The downloader must be stored before downloadEvent is emitted,
                            // because showing the progress dialog leads to onDownloadDialogShow,
                            // which reads it.
                            downloader = ApplicationUpdateDownloader(response.downloadUrl)
                            parameters.downloadEvent.value = configuration
                        }
                        .setNegativeButton(R.string.dismiss, null)
                parameters.dialogEvent.postValue(dialog)
            }
        }
    }

    /**
     * Must be called after the Download button has set downloader. The download runs as
     * downloadJob in this scope, so cancelling the dialog or clearing the observer stops it.
     */
    fun onDownloadDialogShow(progressPresenter: ProgressPresenter) {
        downloadJob = launch {
            // onProgress gives byte counts. Dividing by 1000 twice gives decimal megabytes, e.g.
            // 2,500,000 of 10,000,000 bytes shows 2.5 of 10.0 MB and 25 percent. Completion and
            // failure both close the progress dialog through cancelEvent first.
            downloader?.download(
                    onProgress = { downloaded: Int, total: Int ->
                        val downloadedMb = downloaded / 1000f / 1000f
                        val totalMb = total / 1000f / 1000f
                        progressPresenter.parameters.max.postValue(total)
                        progressPresenter.parameters.progress.postValue(downloaded)
                        val description = progressPresenter.context.getString(
                                progressPresenter.configuration.progressDescriptionTemplate,
                                downloadedMb,
                                totalMb,
                                downloadedMb / totalMb * 100)
                        progressPresenter.parameters.progressDescription.postValue(description)
                    },
                    onComplete = { uri ->
                        progressPresenter.parameters.cancelEvent.postValue(Unit)

                        val intent = Intent(Intent.ACTION_VIEW)
                        intent.setDataAndType(uri, "application/vnd.android.package-archive")
                        intent.putExtra(Intent.EXTRA_NOT_UNKNOWN_SOURCE, true)
                        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)

                        if (ApplicationLifecycle.isInForeground) {
                            // In the foreground the installer intent is sent at once, carrying
                            // read permission on the downloaded file's URI.
                            parameters.activityResultEvent.postValue(Pair(intent, null))
                        } else {
                            // In the background the install waits for the user to confirm from a
                            // dialog, which posts the same installer intent.
                            val dialog = CsgDialogUtils.createConfirmDialog(
                                    context,
                                    R.string.application_download_completed_title,
                                    R.string.application_download_completed_description,
                                    R.string.install,
                                    R.string.dismiss,
                                    confirmationCallback = {
                                        parameters.activityResultEvent.postValue(Pair(intent, null))
                                    })
                            // Posted instead of set, since the completion callback may not run on
                            // the main thread.
                            parameters.dialogEvent.postValue(dialog)
                        }
                    },
                    onFailure = {
                        progressPresenter.parameters.cancelEvent.postValue(Unit)
                        val dialog = CsgDialogUtils.createDialogWithTitleResource(
                                context,
                                R.string.application_update_fail_title,
                                R.string.application_update_fail_description,
                                R.string.dismiss)
                        parameters.dialogEvent.postValue(dialog)
                    })
        }
    }
}
