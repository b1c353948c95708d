/*
 * Loads stored call and connection settings into LiveData parameters when built, and saves SRTP
 * port changes. Services come from Koin lazily on first use. Initializers run in declaration
 * order, so parameters must be declared before the init block that fills it.
 */
package com.soltavia.csg4.modules.settings.advanced

import android.content.Context

import com.soltavia.csg4.modules.base.CsgParameters
import com.soltavia.csg4.modules.base.CsgPresenter
import com.soltavia.csg4.services.call.CallService
import com.soltavia.csg4.services.connection.ConnectionService
import com.soltavia.csg4.services.private_storage.PrivateStorageService
import com.soltavia.csg4.services.user_details.UserDetails
import com.soltavia.csg4.services.user_details.UserDetailsKey
import com.soltavia.csg4.storage.PrivateKey
import com.soltavia.csg4.utils.StringProvider
import com.prireto.sc3.bluetooth.BluetoothService

import org.koin.core.KoinComponent
import org.koin.core.inject

class AdvancedSettingsPresenter(val context: Context) : CsgPresenter<AdvancedSettingsParameters>(), KoinComponent {

    val connectionService by inject<ConnectionService>()
    val privateStorageService by inject<PrivateStorageService>()
    val stringProvider by inject<StringProvider>()
    val bluetoothService by inject<BluetoothService>()
    val userDetails by inject<UserDetails>()
    val callService by inject<CallService>()

    /**
     * Inclusive bounds read once at construction from the stored minimum and maximum inactive call
     * timeouts; 30 and 600 give 30..600, and a minimum above the maximum gives an empty range.
     */
    val portRange = IntRange(
        privateStorageService.getApiMinInactiveCallTimeout(),
        privateStorageService.getApiMaxInactiveCallTimeout()
    )

    internal val parameters = AdvancedSettingsParameters()

    override fun getParameters(): AdvancedSettingsParameters = parameters

    init {
        // Setting value directly requires the main thread, so the presenter must be constructed
        // there.
        parameters.sipReRegisterTime.value = privateStorageService.storage.getInt(PrivateKey.SIP_RE_REGISTER_TIME).toString()
        parameters.srtpKeepAlive.value = privateStorageService.storage.getBoolean(PrivateKey.SRTP_KEEP_ALIVE)
        // A missing port shows as an empty field: 5060 becomes "5060", null becomes "".
        parameters.srtpPort.value = privateStorageService.getSrtpPort()?.toString() ?: ""
        parameters.callTimeout.value = privateStorageService.getInactiveCallTimeout().toString()
        parameters.lowBandwidthMode.value = privateStorageService.storage.getBoolean(PrivateKey.LOW_BANDWIDTH_MODE)
        parameters.compactSipModeEnabled.value = privateStorageService.storage.getBoolean(PrivateKey.COMPACT_SIP_MODE_ENABLED)
        // Unlike the fields above, this one is posted, so it arrives after construction returns.
        parameters.forceAudioOnlyOnWiredHeadphones.postValue(userDetails.isEnabled(UserDetailsKey.FORCE_CALL_AUDIO_ONLY_ON_WIRED_HEADPHONES))
    }

    /**
     * Updates storage, then the displayed field, then restarts the connection; null clears the
     * stored port and empties the field.
     */
    fun updateSrtpPort(port: Int?) {
        privateStorageService.storage.setString(PrivateKey.SRTP_PORT, port?.toString())
        parameters.srtpPort.value = port?.toString() ?: ""
        connectionService.restartConnection()
    }
}
