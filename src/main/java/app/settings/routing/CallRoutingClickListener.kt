/*
 * Handles clicks on the call routing settings screen; the constructor's kind picks one of eight
 * actions: reset STUN and TURN to stored defaults, close the screen, refill one of four text
 * fields from storage, or apply one of two checkboxes. Every branch works through the activity's
 * CallRoutingPresenter, whose storage service holds the STUN server list, the TURN settings and
 * the two enable flags. Branches that change routing write storage first, then set the presenter's
 * flags and method, and restart the connection last. The field-refill branches only push text to
 * the view and store nothing.
 */
package app.settings.routing

import android.view.View
import android.widget.CheckBox
import com.soltavia.csg4.modules.settings.advanced.srtp.call_routing.CallRoutingActivity
import com.soltavia.csg4.modules.settings.advanced.srtp.call_routing.CallRoutingParameters
import com.soltavia.csg4.modules.settings.advanced.srtp.call_routing.CallRoutingPresenter
import com.soltavia.csg4.modules.settings.advanced.srtp.call_routing.CallRoutingTextViewField
import com.soltavia.csg4.storage.PrivateKey
import com.google.gson.Gson
import com.prireto.sc3.R
import com.prireto.sc3.webservices.user.structs.TurnDTO
import java.util.Objects

/**
 * kind is fixed per listener instance and only selects a branch in onClick; any value outside 0 to
 * 6 falls to the media relay checkbox branch.
 */
class CallRoutingClickListener(val activity: CallRoutingActivity, val kind: Int) :
    View.OnClickListener {

    override fun onClick(view: View) {
        when (kind) {
            // Reset to defaults: the default STUN list becomes the active list, but peer-to-peer
            // is switched off whatever the defaults are.
            0 -> {
                CallRoutingActivity.unsetValue
                val presenter: CallRoutingPresenter = activity.callRoutingPresenter
                val storageService = presenter.storageService
                Objects.requireNonNull(storageService)
                // An empty default list is still stored, and firstOrNull then posts a null
                // stunUrl.
                val stunServers: List<String> =
                    storageService.readStringList(PrivateKey.DEFAULT_STUN_SERVERS)
                presenter.storageService.setStunServers(stunServers)
                presenter.storageService.storage
                    .setBoolean(PrivateKey.STUN_ENABLED, false)
                presenter.setPeerFlags(false)
                (presenter.getParameters() as CallRoutingParameters).stunUrl
                    .postValue(stunServers.firstOrNull())
                val turnSettingsString: String? = presenter.storageService.storage
                    .getString(PrivateKey.DEFAULT_TURN)
                // With no stored default TURN string, turnDTO is null, and that null is still
                // passed to setTurn and turns the relay flag off. A stored JSON string gives
                // turnEnabled true. Gson throws on malformed JSON, which stops the reset after the
                // STUN settings were already written.
                val turnDTO: TurnDTO? = turnSettingsString?.let {
                    Gson().fromJson(
                        turnSettingsString,
                        TurnDTO::class.java
                    )
                }
                val turnEnabled: Boolean = (turnDTO != null)
                presenter.storageService.setTurn(turnDTO)
                presenter.storageService.storage
                    .setBoolean(PrivateKey.TURN_ENABLED, turnEnabled)
                presenter.setMediaFlags(turnEnabled)
                presenter.updateTurnSettings(turnDTO)
                // updateMethod runs only after both flags are stored and set, and the restart
                // comes after everything else.
                presenter.updateMethod()
                presenter.connectionService.restartConnection()
            }
            // Closes the screen without storing anything.
            1 -> {
                CallRoutingActivity.unsetValue
                activity.finish()
            }
            // Branches 2 to 5 refill one field with the stored value, or with an empty string when
            // nothing is stored. For example, no stored TURN settings give a blank hostname,
            // username and password.
            2 -> {
                CallRoutingActivity.unsetValue
                val presenter: CallRoutingPresenter = activity.callRoutingPresenter
                var stunUrl: String =
                    presenter.storageService.getStunServers().firstOrNull() ?: ""
                presenter.updateField(CallRoutingTextViewField.STUN_URL, stunUrl)
            }
            3 -> {
                CallRoutingActivity.unsetValue
                val presenter: CallRoutingPresenter = activity.callRoutingPresenter
                val hostname: String =
                    presenter.storageService.getTurn()?.hostname ?: ""
                presenter.updateField(CallRoutingTextViewField.TURN_URL, hostname)
            }
            4 -> {
                CallRoutingActivity.unsetValue
                val presenter: CallRoutingPresenter = activity.callRoutingPresenter
                val username: String =
                    presenter.storageService.getTurn()?.username ?: ""
                presenter.updateField(CallRoutingTextViewField.TURN_USERNAME, username)
            }
            5 -> {
                CallRoutingActivity.unsetValue
                val presenter: CallRoutingPresenter = activity.callRoutingPresenter
                val password: String =
                    presenter.storageService.getTurn()?.password ?: ""
                presenter.updateField(CallRoutingTextViewField.TURN_PASSWORD, password)
            }
            // Takes the checkbox's state at click time rather than a stored value, stores it as
            // the STUN flag, applies it and restarts.
            6 -> {
                CallRoutingActivity.unsetValue
                val presenter: CallRoutingPresenter = activity.callRoutingPresenter
                var binaryIsSet: Boolean =
                    (activity.findViewById<CheckBox>(R.id.peer_to_peer_checkbox)).isChecked
                presenter.storageService.storage.setBoolean(
                    PrivateKey.STUN_ENABLED,
                    binaryIsSet
                )
                presenter.setPeerFlags(binaryIsSet)
                presenter.updateMethod()
                presenter.connectionService.restartConnection()
            }
            else -> {
                // Same steps as branch 6, but for the media relay checkbox and the TURN flag.
                CallRoutingActivity.unsetValue
                val presenter: CallRoutingPresenter = activity.callRoutingPresenter
                var binaryIsSet: Boolean =
                    (activity.findViewById<CheckBox>(R.id.media_relay_checkbox)).isChecked
                presenter.storageService.storage.setBoolean(
                    PrivateKey.TURN_ENABLED,
                    binaryIsSet
                )
                presenter.setMediaFlags(binaryIsSet)
                presenter.updateMethod()
                presenter.connectionService.restartConnection()
            }
        }
    }

}
