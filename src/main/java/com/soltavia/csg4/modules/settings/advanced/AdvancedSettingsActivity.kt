/*
 * Builds the advanced settings screen, made of rows that open sub-screens, switches that persist a
 * flag and restart the connection, and numeric fields validated before they are saved. The method
 * bindParameters wires every click listener and every observer in one pass. Clicks post to the
 * parameters' LiveData: intents go to activityResultEvent, edit requests to fieldEvents, and
 * messages to titleEvent. Observers registered on this activity turn those posts back into
 * navigation, an edit dialog or a snackbar. A confirmed edit returns through onViewFieldConfirmed,
 * and switch state flows back to the views through the observers that call setValueSilently.
 */
package com.soltavia.csg4.modules.settings.advanced

import android.content.Intent
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.view.isVisible
import com.cellcrypt.federal.R
import com.soltavia.csg4.CsgSwitch
import com.soltavia.csg4.modules.base.CsgActivity
import com.soltavia.csg4.modules.base.CsgParameters
import com.soltavia.csg4.modules.base.CsgPresenter
import com.soltavia.csg4.modules.settings.advanced.codec.AudioCodecsActivity
import com.soltavia.csg4.modules.settings.advanced.sip.dtmf_method.DtmfMethodActivity
import com.soltavia.csg4.modules.settings.advanced.srtp.call_routing.CallRoutingActivity
import com.soltavia.csg4.modules.settings.advanced.srtp.srtp_cipher_suites.SrtpCipherSuitesActivity
import com.soltavia.csg4.modules.settings.advanced.tls.ca_root_certificate.CaRootCertificateActivity
import com.soltavia.csg4.modules.settings.advanced.tls.certificate_validation.TlsCertificateValidationActivity
import com.soltavia.csg4.modules.settings.advanced.tls.tls_cipher_suites.TlsCipherSuitesActivity
import com.soltavia.csg4.modules.settings.advanced.tls.user_certificate.UserCertificateActivity
import com.soltavia.csg4.services.user_details.UserDetailsKey
import com.soltavia.csg4.setSafeClickListener
import com.soltavia.csg4.storage.PrivateKey
import com.soltavia.csg4.utils.field_edition.CsgEditTextViewFieldEvent
import com.soltavia.csg4.utils.field_edition.CsgEditTextViewFieldObserver
import com.soltavia.csg4.utils.interval_checker.IntervalChecker
import com.soltavia.csg4.utils.interval_checker.IntervalCheckerResult
import com.soltavia.csg4.utils.observer.CsgIntentObserver
import com.soltavia.csg4.utils.observer.CsgSnackBarTextObserver
import com.google.android.material.button.MaterialButton
import com.prireto.sc3.R.id

class AdvancedSettingsActivity : CsgActivity<AdvancedSettingsParameters>() {

    /**
     * The cast holds because createPresenter returns an AdvancedSettingsPresenter; every handler
     * below reaches storage, services and parameters through this property.
     */
    val advancedSettingsPresenter: AdvancedSettingsPresenter
        get() = presenter as AdvancedSettingsPresenter

    override fun getLayoutResId(): Int = R.layout.csg_advanced_settings

    override fun createPresenter(): CsgPresenter<AdvancedSettingsParameters> = AdvancedSettingsPresenter(this)

    /**
     * Uses the same toolbar id that initViews configures, so the title and back arrow apply to the
     * toolbar this method returns.
     */
    override fun createToolbar(): Toolbar = findViewById(id.csg_basic_toolbar)

    override fun initViews() {
        findViewById<Toolbar>(id.csg_basic_toolbar).apply {
            title = getString(R.string.advanced_settings)
            setNavigationIcon(R.drawable.ic_arrow_left)
            // The back arrow behaves exactly like the system back action.
            setNavigationOnClickListener { onBackPressed() }
        }
    }

    /**
     * Listeners are attached first and observers second; the clicks only take effect once the
     * activityResultEvent, titleEvent and fieldEvents observers below are registered, which
     * happens before any user input can arrive.
     */
    override fun bindParameters(parameters: AdvancedSettingsParameters) {
        val params: AdvancedSettingsParameters = parameters as AdvancedSettingsParameters
        setOnRestoreSettingsClickListener()
        setOnSipSettingsClickListener()
        setOnSrtpKeepAliveCheckedChangeListener()
        setOnSrtpPortClickListener()
        setOnLowBandwidthModeCheckedChangeListener()
        setOnCallTimeoutClickListener()
        setOnCompactSipModeCheckedChangeListener()
        setOnDtmfMethodRowClickListener()
        bindCodecsRow()
        bindSrtpCipherSuitesRow()
        bindReRegisterTime(params)
        bindSrtpKeepAlive(params)
        bindSrtpPort(params)
        bindLowBandwidthMode(params)
        bindCallTimeout(params)
        bindCompactSipMode(params)
        // Every row click posts Pair(intent, null) here, and CsgIntentObserver on this activity is
        // what actually acts on the intent.
        params.activityResultEvent.observe(this, CsgIntentObserver(this))
        // Validation errors and the in-call refusal are delivered through titleEvent and shown as
        // a snackbar anchored in the screen's coordinator layout.
        params.titleEvent.observe(this, CsgSnackBarTextObserver(findViewById<CoordinatorLayout>(id.csg_advenced_settings_view)))
        bindTlsRows()
        bindForceAudioOnlyOnWiredHeadphonesSwitch(params)
        // Edit requests posted by the SRTP port and call timeout rows are shown by this observer,
        // which reports the confirmed text back through onViewFieldConfirmed.
        params.fieldEvents.observe(this, CsgEditTextViewFieldObserver(this, ::onViewFieldConfirmed))
    }

    /**
     * Receives the raw entered string and dispatches on the field that requested the edit; parsing
     * and bounds checking are done by IntervalChecker.
     */
    private fun onViewFieldConfirmed(field: AdvancedSettingsViewField, value: String) {
        when (field) {
            AdvancedSettingsViewField.SRTP_PORT -> {
                val presenter = advancedSettingsPresenter
                // Allowed SRTP port range
                val range = IntRange(1025, 65535)
                // Three outcomes are handled: a rejected value shows an error built from the range
                // bounds (1025 and 65535), an empty entry is forwarded as null, and a valid entry
                // forwards its parsed value.
                when (val result = IntervalChecker(range).check(value)) {
                    is IntervalCheckerResult.InvalidInput -> {
                        val message = advancedSettingsPresenter.stringProvider.getFormattedString(
                            R.string.srtp_port_must_be_between_values, range.first, range.last
                        )
                        advancedSettingsPresenter.parameters.titleEvent.postValue(message)
                    }
                    is IntervalCheckerResult.EmptyInput -> advancedSettingsPresenter.updateSrtpPort(null)
                    is IntervalCheckerResult.Valid -> advancedSettingsPresenter.updateSrtpPort(result.value)
                }
            }
            AdvancedSettingsViewField.CALL_TIMEOUT -> {
                val presenter = advancedSettingsPresenter
                // The bounds used here come from the presenter's portRange, and the same bounds
                // fill the error message below.
                val result = IntervalChecker(advancedSettingsPresenter.portRange).check(value)
                if (result is IntervalCheckerResult.Valid) {
                    val callTimeout = result.value
                    advancedSettingsPresenter.privateStorageService.storage.setInt(PrivateKey.INACTIVE_CALL_TIMEOUT, callTimeout!!)
                    // The display value is posted as text because callTimeout feeds the
                    // call_timeout_value TextView directly.
                    advancedSettingsPresenter.parameters.callTimeout.postValue(callTimeout.toString())
                    // Storage is written and the displayed value posted before the restart, so the
                    // connection restarts with the new timeout.
                    advancedSettingsPresenter.connectionService.restartConnection()
                } else {
                    val message = advancedSettingsPresenter.stringProvider.getFormattedString(
                        R.string.call_timeout_invalid,
                        advancedSettingsPresenter.portRange.first,
                        advancedSettingsPresenter.portRange.last
                    )
                    advancedSettingsPresenter.parameters.titleEvent.postValue(message)
                }
            }
            else -> {
            }
        }
    }

    /**
     * Attaches click handlers to the four TLS rows; each one builds an explicit intent for its
     * screen and posts it to activityResultEvent instead of starting the activity directly.
     */
    private fun bindTlsRows() {
        findViewById<ConstraintLayout>(id.cipher_suites_row).setSafeClickListener {
            val presenter: AdvancedSettingsPresenter = advancedSettingsPresenter
            val intent = Intent(advancedSettingsPresenter.context, TlsCipherSuitesActivity::class.java)
            val event = advancedSettingsPresenter.parameters.activityResultEvent
            event.postValue(Pair(intent, null))
        }
        findViewById<ConstraintLayout>(id.ca_root_row).setSafeClickListener {
            val presenter: AdvancedSettingsPresenter = advancedSettingsPresenter
            val intent = Intent(advancedSettingsPresenter.context, CaRootCertificateActivity::class.java)
            val event = advancedSettingsPresenter.parameters.activityResultEvent
            event.postValue(Pair(intent, null))
        }
        findViewById<ConstraintLayout>(id.user_certificate_row).setSafeClickListener {
            val presenter: AdvancedSettingsPresenter = advancedSettingsPresenter
            val intent = Intent(advancedSettingsPresenter.context, UserCertificateActivity::class.java)
            val event = advancedSettingsPresenter.parameters.activityResultEvent
            event.postValue(Pair(intent, null))
        }
        findViewById<ConstraintLayout>(id.certificate_validation_row).setSafeClickListener {
            val presenter: AdvancedSettingsPresenter = advancedSettingsPresenter
            val intent = Intent(advancedSettingsPresenter.context, TlsCertificateValidationActivity::class.java)
            val event = advancedSettingsPresenter.parameters.activityResultEvent
            event.postValue(Pair(intent, null))
        }
    }

    /**
     * Only hides the restore button; no click handler is attached to it here.
     */
    private fun setOnRestoreSettingsClickListener() {
        findViewById<MaterialButton>(id.restore_settings).apply {
            isVisible = false
        }
    }

    private fun setOnSipSettingsClickListener() {
        // The call routing row opens CallRoutingActivity through the same activityResultEvent
        // route as the other navigation rows.
        findViewById<ConstraintLayout>(id.call_routing_row).setSafeClickListener {
            val presenter: AdvancedSettingsPresenter = advancedSettingsPresenter
            val intent = Intent(advancedSettingsPresenter.context, CallRoutingActivity::class.java)
            val event = advancedSettingsPresenter.parameters.activityResultEvent
            event.postValue(Pair(intent, null))
        }
    }

    private fun setOnSrtpKeepAliveCheckedChangeListener() {
        // The checked state is read from the switch when the listener fires. It is written to
        // storage, posted so the observer in bindSrtpKeepAlive re-renders the switch, and then
        // applied by restarting the connection.
        findViewById<CsgSwitch>(id.srtp_keep_alive_switch).setListener {
            val presenter = advancedSettingsPresenter
            val checked = findViewById<CsgSwitch>(id.srtp_keep_alive_switch).isChecked
            advancedSettingsPresenter.privateStorageService.storage.setBoolean(PrivateKey.SRTP_KEEP_ALIVE, checked)
            advancedSettingsPresenter.parameters.srtpKeepAlive.postValue(checked)
            advancedSettingsPresenter.connectionService.restartConnection()
        }
    }

    private fun setOnSrtpPortClickListener() {
        findViewById<ConstraintLayout>(id.srtp_port_row).setSafeClickListener {
            val presenter = advancedSettingsPresenter
            // With no stored port, the null becomes an empty string through orEmpty, so the editor
            // opens blank; a stored 5061 would open as "5061".
            val srtpPortPlaceholder = advancedSettingsPresenter.privateStorageService.getSrtpPort()?.toString().orEmpty()
            advancedSettingsPresenter.parameters.fieldEvents.postValue(
                CsgEditTextViewFieldEvent(
                    field = AdvancedSettingsViewField.SRTP_PORT,
                    currentValue = srtpPortPlaceholder
                )
            )
        }
    }

    private fun setOnLowBandwidthModeCheckedChangeListener() {
        // Same pattern as the SRTP keep-alive switch: storage first, then the observed value, then
        // the restart.
        findViewById<CsgSwitch>(id.low_bandwidth_mode_switch).setListener {
            val presenter = advancedSettingsPresenter
            val checked = findViewById<CsgSwitch>(id.low_bandwidth_mode_switch).isChecked
            advancedSettingsPresenter.privateStorageService.storage.setBoolean(PrivateKey.LOW_BANDWIDTH_MODE, checked)
            advancedSettingsPresenter.parameters.lowBandwidthMode.postValue(checked)
            advancedSettingsPresenter.connectionService.restartConnection()
        }
    }

    private fun setOnCallTimeoutClickListener() {
        // Opens the editor pre-filled with the stored inactive call timeout; the result returns as
        // CALL_TIMEOUT in onViewFieldConfirmed.
        findViewById<ConstraintLayout>(id.call_timeout_row).setSafeClickListener {
            val presenter = advancedSettingsPresenter
            val callTimeout = advancedSettingsPresenter.privateStorageService.getInactiveCallTimeout()
            advancedSettingsPresenter.parameters.fieldEvents.postValue(
                CsgEditTextViewFieldEvent(
                    field = AdvancedSettingsViewField.CALL_TIMEOUT,
                    currentValue = callTimeout.toString()
                )
            )
        }
    }

    private fun setOnCompactSipModeCheckedChangeListener() {
        // Same pattern as the SRTP keep-alive switch: storage first, then the observed value, then
        // the restart.
        findViewById<CsgSwitch>(id.use_compact_sip_mode_switch).setListener {
            val presenter = advancedSettingsPresenter
            val checked = findViewById<CsgSwitch>(id.use_compact_sip_mode_switch).isChecked
            advancedSettingsPresenter.privateStorageService.storage.setBoolean(PrivateKey.COMPACT_SIP_MODE_ENABLED, checked)
            advancedSettingsPresenter.parameters.compactSipModeEnabled.postValue(checked)
            advancedSettingsPresenter.connectionService.restartConnection()
        }
    }

    private fun setOnDtmfMethodRowClickListener() {
        // The DTMF method row navigates the same way as the other sub-screen rows.
        findViewById<ConstraintLayout>(id.dtmf_method_row).setSafeClickListener {
            val presenter = advancedSettingsPresenter
            val intent = Intent(advancedSettingsPresenter.context, DtmfMethodActivity::class.java)
            val event = advancedSettingsPresenter.parameters.activityResultEvent
            event.postValue(Pair(intent, null))
        }
    }

    private fun bindCodecsRow() {
        // The codecs row and the SRTP cipher suites row below both launch their screens through
        // activityResultEvent.
        findViewById<ConstraintLayout>(id.enable_prioritize_codecs).setSafeClickListener {
            val presenter: AdvancedSettingsPresenter = advancedSettingsPresenter
            val intent = Intent(advancedSettingsPresenter.context, AudioCodecsActivity::class.java)
            val event = advancedSettingsPresenter.parameters.activityResultEvent
            event.postValue(Pair(intent, null))
        }
    }

    private fun bindSrtpCipherSuitesRow() {
        findViewById<ConstraintLayout>(id.select_srtp_ciphers).setSafeClickListener {
            val presenter: AdvancedSettingsPresenter = advancedSettingsPresenter
            val intent = Intent(advancedSettingsPresenter.context, SrtpCipherSuitesActivity::class.java)
            val event = advancedSettingsPresenter.parameters.activityResultEvent
            event.postValue(Pair(intent, null))
        }
    }

    /**
     * Display only: the re-register time text comes from the parameters, and this screen attaches
     * no editor to it.
     */
    private fun bindReRegisterTime(params: AdvancedSettingsParameters) {
        params.sipReRegisterTime.observe(this) {
            findViewById<TextView>(id.re_register_value).text = it
        }
    }

    private fun bindSrtpKeepAlive(params: AdvancedSettingsParameters) {
        params.srtpKeepAlive.observe(this) {
            // A null value counts as unchecked, because only an exact true turns the switch on.
            findViewById<CsgSwitch>(id.srtp_keep_alive_switch).setValueSilently(it == true)
        }
    }

    private fun bindSrtpPort(params: AdvancedSettingsParameters) {
        // Shows whatever text is posted to srtpPort; this activity posts nothing to it directly,
        // since SRTP port updates go through updateSrtpPort.
        params.srtpPort.observe(this) {
            findViewById<TextView>(id.srtp_port_value).text = it
        }
    }

    private fun bindLowBandwidthMode(params: AdvancedSettingsParameters) {
        params.lowBandwidthMode.observe(this) {
            // A null value counts as unchecked, the same as for the keep-alive switch.
            findViewById<CsgSwitch>(id.low_bandwidth_mode_switch).setValueSilently(it == true)
        }
    }

    private fun bindCallTimeout(params: AdvancedSettingsParameters) {
        // Reflects the text posted by the CALL_TIMEOUT branch after a valid entry.
        params.callTimeout.observe(this) {
            findViewById<TextView>(id.call_timeout_value).text = it
        }
    }

    private fun bindCompactSipMode(params: AdvancedSettingsParameters) {
        params.compactSipModeEnabled.observe(this) {
            // A null value counts as unchecked, so the compact SIP switch shows off until true is
            // posted.
            findViewById<CsgSwitch>(id.use_compact_sip_mode_switch).setValueSilently(it == true)
        }
    }

    /**
     * Unlike the other switches, this one stores its flag in userDetails, which is flipped with
     * toggle rather than set from the switch's isChecked. It also refuses any change while a call
     * is active.
     */
    private fun bindForceAudioOnlyOnWiredHeadphonesSwitch(params: AdvancedSettingsParameters) {
        findViewById<CsgSwitch>(id.force_wired_headphones_switch).setListener {
            val presenter: AdvancedSettingsPresenter = advancedSettingsPresenter
            // While a call is in progress, the setting is left as it is and only a message is
            // shown.
            if (advancedSettingsPresenter.callService.hasCurrentCall()) {
                advancedSettingsPresenter.parameters.titleEvent.value =
                    advancedSettingsPresenter.context.getString(R.string.you_cannot_change_this_while_in_a_call)
            } else {
                advancedSettingsPresenter.userDetails.toggle(UserDetailsKey.FORCE_CALL_AUDIO_ONLY_ON_WIRED_HEADPHONES)
                advancedSettingsPresenter.connectionService.restartConnection()
            }
            // The displayed value is re-read from userDetails in both branches, so after a refused
            // change the observer sets the switch back to the stored state. The value is assigned
            // synchronously with value =, not postValue.
            advancedSettingsPresenter.parameters.forceAudioOnlyOnWiredHeadphones.value =
                advancedSettingsPresenter.userDetails.isEnabled(UserDetailsKey.FORCE_CALL_AUDIO_ONLY_ON_WIRED_HEADPHONES)
        }
        // This observer is what keeps the switch matched to the stored flag, both at start-up and
        // after each tap.
        params.forceAudioOnlyOnWiredHeadphones.observe(this) {
            findViewById<CsgSwitch>(id.force_wired_headphones_switch).setValueSilently(it == true)
        }
    }
}
