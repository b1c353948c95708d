/*
 * Loads the call-routing settings from private storage into observable parameters for the screen.
 * At construction it picks a routing method from the TURN and STUN flags, posts the STUN and TURN
 * toggles, and fills the TURN host, username and password. Later calls from the view can repost
 * the method, the flags or the TURN values, or send a field-edit event. Every update goes through
 * postValue, so these calls may come from a background thread.
 */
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

class CallRoutingPresenter : CsgPresenter<CallRoutingParameters>(), KoinComponent {

    private val storageLazy = inject<PrivateStorageService>()
    private val connectionLazy = inject<ConnectionService>()
    /**
     * Must stay declared above the init block, because Kotlin runs initializers in order and init
     * would otherwise post to a parameters that is still null.
     */
    internal val parameters = CallRoutingParameters()

    val connectionService: ConnectionService
        get() = connectionLazy.value
    val storageService: PrivateStorageService
        get() = storageLazy.value

    override fun getParameters(): CallRoutingParameters {
        return parameters
    }

    init {
        updateMethod()

        setPeerFlags(storageService.isStunEnabled())
        // the row shows the first STUN server, as after a restore (the whole list crashed the screen's text observer)
        parameters.stunUrl.postValue(storageService.getStunServers().firstOrNull())

        setMediaFlags(storageService.isTurnEnabled())
        updateTurnSettings(storageService.getTurn())
    }

    fun updateField(field: CallRoutingTextViewField, data: String) {
        val fieldEvent = CsgEditTextViewFieldEvent(field, data)
        parameters.fieldEditEvents.postValue(fieldEvent)
    }

    fun updateMethod() {
        // TURN wins over STUN: with both enabled the method is MEDIA_RELAY, and with neither it is
        // LOCAL_NETWORK.
        val method = when {
            storageService.isTurnEnabled() -> CallRoutingMethod.MEDIA_RELAY
            storageService.isStunEnabled() -> CallRoutingMethod.PEER_TO_PEER
            else -> CallRoutingMethod.LOCAL_NETWORK
        }
        parameters.routingMethod.postValue(method)
    }

    fun setPeerFlags(enable: Boolean) {
        parameters.peerToPeerEnabled.postValue(enable)
        parameters.stunEnabled.postValue(enable)
    }

    fun setMediaFlags(enable: Boolean) {
        parameters.mediaRelayEnabled.postValue(enable)
        parameters.turnEnabled.postValue(enable)
    }

    fun updateTurnSettings(turnSettings: TurnDTO?) {
        // A null TurnDTO, or a null field inside it, posts an empty string, which clears that row.
        parameters.turnUrl.postValue(turnSettings?.hostname ?: "")
        parameters.turnUsername.postValue(turnSettings?.username ?: "")
        parameters.turnPassword.postValue(turnSettings?.password ?: "")
    }
}
