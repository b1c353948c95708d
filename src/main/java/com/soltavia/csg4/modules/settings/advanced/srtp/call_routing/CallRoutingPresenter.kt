package com.soltavia.csg4.modules.settings.advanced.srtp.call_routing

import androidx.lifecycle.MutableLiveData
import com.soltavia.csg4.modules.base.CsgParameters
import com.soltavia.csg4.modules.base.CsgPresenter
import com.soltavia.csg4.services.connection.ConnectionService
import com.soltavia.csg4.services.private_storage.PrivateStorageService
import com.soltavia.csg4.utils.field_edition.CsgEditTextViewFieldEvent
import com.prireto.sc3.webservices.user.structs.TurnDTO
import org.koin.core.KoinComponent
import org.koin.core.inject

class CallRoutingPresenter : CsgPresenter(), KoinComponent {

    private val storageLazy = inject<PrivateStorageService>()
    private val connectionLazy = inject<ConnectionService>()
    private val parameters = CallRoutingParameters()

    val connectionService: ConnectionService
        get() = connectionLazy.value
    val storageService: PrivateStorageService
        get() = storageLazy.value

    override fun getParameters(): CsgParameters<*> {
        return parameters
    }

    init {
        // The routing method is derived from stored flags before the per-method flags and fields
        // are pushed, so observers see the method first.
        updateMethod()

        setPeerFlags(storageService.isStunEnabled)
        (parameters.stunUrl as MutableLiveData<List<String>>).i(storageService.stunServers.toList())

        setMediaFlags(storageService.isTurnEnabled)
        updateTurnSettings(storageService.turn)
    }

    fun updateField(field: CallRoutingTextViewField, data: String) {
        val fieldEvent = CsgEditTextViewFieldEvent(field, data)
        parameters.fieldEditEvents.i(fieldEvent)
    }

    /**
     * TURN takes precedence over STUN: with both enabled the method is MEDIA_RELAY, with neither
     * it is LOCAL_NETWORK.
     */
    fun updateMethod() {
        val method = when {
            storageService.isTurnEnabled -> CallRoutingMethod.MEDIA_RELAY
            storageService.isStunEnabled -> CallRoutingMethod.PEER_TO_PEER
            else -> CallRoutingMethod.LOCAL_NETWORK
        }
        parameters.routingMethod.i(method)
    }

    /**
     * The peer-to-peer and STUN flags always move together; callers cannot set one without the
     * other.
     */
    fun setPeerFlags(enable: Boolean) {
        parameters.peerToPeerEnabled.i(enable)
        parameters.stunEnabled.i(enable)
    }

    fun setMediaFlags(enable: Boolean) {
        parameters.mediaRelayEnabled.i(enable)
        parameters.turnEnabled.i(enable)
    }

    /**
     * A null TURN setting, or any null part, clears the matching field to an empty string.
     */
    fun updateTurnSettings(turnSettings: TurnDTO?) {
        parameters.turnUrl.i(turnSettings?.hostname ?: "")
        parameters.turnUsername.i(turnSettings?.username ?: "")
        parameters.turnPassword.i(turnSettings?.password ?: "")
    }
}
