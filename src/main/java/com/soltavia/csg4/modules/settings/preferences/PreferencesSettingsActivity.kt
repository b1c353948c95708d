/*
 * Shows the preferences screen: a toolbar with back navigation, two cards that ask the presenter
 * to open further settings, and five switches tied to UserDetailsKey flags. Each switch runs a
 * loop through PreferencesSettingsParameters. Its listener flips the stored flag in userDetails
 * and writes the re-read flag into a MutableLiveData. An observer then pushes that value back to
 * the switch with setValueSilently. Card visibility and activity launches also arrive as LiveData,
 * so the presenter drives them without touching views.
 */
package com.soltavia.csg4.modules.settings.preferences

import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import com.cellcrypt.federal.R
import com.soltavia.csg4.CsgSwitch
import com.soltavia.csg4.modules.base.CsgActivity
import com.soltavia.csg4.modules.base.CsgPresenter
import com.soltavia.csg4.services.user_details.UserDetailsKey
import com.soltavia.csg4.utils.CsgParameterUtils
import com.prireto.sc3.R.id
import kotlin.concurrent.withLock

class PreferencesSettingsActivity : CsgActivity<PreferencesSettingsParameters>() {
    override fun initViews() {
        // This is the same toolbar view that createToolbar returns, and its back arrow routes to
        // onBackPressed.
        findViewById<Toolbar>(id.csg_basic_toolbar).run {
            title = getString(R.string.preferences)
            setNavigationIcon(R.drawable.ic_arrow_left)
            setNavigationOnClickListener { onBackPressed() }
        }
    }

    /**
     * params.run lets the code name the parameter LiveData fields directly, and each observe call
     * ties its observer to this activity's lifecycle through the infix helper below.
     */
    override fun bindParameters(params: PreferencesSettingsParameters) = params.run {
        // Each event is a pair split into the intent and the request code, and both go unchanged
        // to CsgParameterUtils.
        activityResultEvent observe { (intent, requestCode) ->
            CsgParameterUtils.startActivityMaybeForResult(this@PreferencesSettingsActivity, intent, requestCode)
        }
        findViewById<ConstraintLayout>(id.auto_download_card).setOnClickListener {
            preferencesPresenter.openAutoDownloadSettings()
        }
        findViewById<ConstraintLayout>(id.select_media_quality_button).setOnClickListener {
            preferencesPresenter.openMediaQualitySettings()
        }
        findViewById<CsgSwitch>(id.export_attachment_confirmation_switch).setListener {
            with(preferencesPresenter) {
                // The LiveData value is re-read from userDetails after the toggle rather than
                // negated locally, so the switch shows the stored flag, for example true after
                // toggling a stored false.
                userDetails.toggle(UserDetailsKey.EXPORT_ATTACHMENT_CONFIRMATION)
                parameters.exportAttachmentConfirmationEnabled.value =
                    userDetails.isEnabled(UserDetailsKey.EXPORT_ATTACHMENT_CONFIRMATION)
            }
        }
        exportAttachmentConfirmationEnabled observe { isChecked ->
            findViewById<CsgSwitch>(id.export_attachment_confirmation_switch).setValueSilently(isChecked)
        }
        findViewById<CsgSwitch>(id.call_rating_switch).setListener {
            with(preferencesPresenter) {
                userDetails.toggle(UserDetailsKey.CALL_RATING)
                parameters.callRatingEnabled.value = userDetails.isEnabled(UserDetailsKey.CALL_RATING)
            }
        }
        callRatingEnabled observe { isChecked ->
            findViewById<CsgSwitch>(id.call_rating_switch).setValueSilently(isChecked)
        }
        callRatingCardVisible observe { isVisible ->
            findViewById<ConstraintLayout>(id.call_rating_card).isVisible = isVisible
        }
        findViewById<CsgSwitch>(id.call_statistics_switch).setListener {
            with(preferencesPresenter) {
                userDetails.toggle(UserDetailsKey.CALL_STATS)
                parameters.callStatisticsEnabled.value = userDetails.isEnabled(UserDetailsKey.CALL_STATS)
            }
        }
        callStatisticsEnabled observe { isChecked ->
            findViewById<CsgSwitch>(id.call_statistics_switch).setValueSilently(isChecked)
        }
        findViewById<CsgSwitch>(id.crash_reporting_switch).setListener {
            with(preferencesPresenter) {
                userDetails.toggle(UserDetailsKey.CRASH_REPORTING)
                parameters.crashReportingEnabled.value = userDetails.isEnabled(UserDetailsKey.CRASH_REPORTING)
                // This is called after the toggle and the LiveData write, so it runs with the
                // stored crash-reporting flag already flipped.
                crashReporting.update()
            }
        }
        crashReportingEnabled observe { isChecked ->
            findViewById<CsgSwitch>(id.crash_reporting_switch).setValueSilently(isChecked)
        }
        crashReportingCardVisible observe { isVisible ->
            findViewById<ConstraintLayout>(id.crash_reporting_card).isVisible = isVisible
        }
        findViewById<CsgSwitch>(id.logging_switch).setListener {
            with(preferencesPresenter) {
                // Logging is being switched off: empty the existing log files first
                if (parameters.loggingEnabled.value == true) {
                    // The three files are emptied while holding logger.lock, so other code that
                    // takes the same lock cannot interleave with the truncation. A null or false
                    // loggingEnabled skips this block.
                    val logger = fileLogger
                    logger.lock.withLock {
                        logger.activeLog.writeText("")
                        logger.logFile.writeText("")
                        logger.activityLog.writeText("")
                    }
                }
                // The toggle comes after the clearing, so the files are emptied while the stored
                // flag still says logging is on.
                userDetails.toggle(UserDetailsKey.ACTIVITY_LOGGING)
                parameters.loggingEnabled.value = userDetails.isEnabled(UserDetailsKey.ACTIVITY_LOGGING)
            }
        }
        loggingEnabled observe { isChecked ->
            findViewById<CsgSwitch>(id.logging_switch).setValueSilently(isChecked)
        }
        loggingCardVisible observe { isVisible ->
            findViewById<ConstraintLayout>(id.logging_card).isVisible = isVisible
        }
    }

    /**
     * Casts the base presenter on every access, which holds because createPresenter always builds
     * a PreferencesSettingsPresenter.
     */
    val preferencesPresenter: PreferencesSettingsPresenter get() = presenter as PreferencesSettingsPresenter

    override fun createPresenter(): CsgPresenter<PreferencesSettingsParameters> = PreferencesSettingsPresenter(this)

    override fun getLayoutResId() = R.layout.csg_preferences_settings

    override fun createToolbar(): Toolbar = findViewById(id.csg_basic_toolbar)

    // Observes for as long as this screen lives.
    private infix fun <T> LiveData<T>.observe(onChanged: (T) -> Unit) = observe(this@PreferencesSettingsActivity, Observer(onChanged))

    companion object {
        const val DEFAULT_FLAG = 0
    }
}
