/*
 * Shows the call routing settings screen and keeps it in step with CallRoutingParameters:
 * bindParameters ties each view to a LiveData field, so the screen redraws whenever a value is
 * posted. Taps on the checkboxes, rows and restore button go to CallRoutingClickListener objects.
 * Confirmed text edits arrive through fieldEditEvents and reach onViewFieldConfirmed, which writes
 * the new STUN or TURN value to the presenter's storageService and then posts it back to the
 * parameters.
 */
package com.soltavia.csg4.modules.settings.advanced.srtp.call_routing

import android.view.View
import android.widget.CheckBox
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import app.settings.routing.CallRoutingClickListener
import androidx.constraintlayout.widget.ConstraintLayout
import com.soltavia.csg4.modules.base.CsgActivity
import com.soltavia.csg4.modules.base.CsgParameters
import com.soltavia.csg4.modules.base.CsgPresenter
import com.soltavia.csg4.utils.field_edition.CsgEditTextViewFieldObserver
import com.google.android.material.button.MaterialButton
import com.prireto.sc3.R
import com.prireto.sc3.webservices.user.structs.TurnDTO

class CallRoutingActivity : CsgActivity<CallRoutingParameters>() {
    override fun getLayoutResId(): Int =
        com.cellcrypt.federal.R.layout.csg_call_routing

    override fun createToolbar(): Toolbar =
        findViewById(R.id.csg_basic_toolbar)

    override fun createPresenter(): CsgPresenter<CallRoutingParameters> =
        CallRoutingPresenter()

    /**
     * Gives the toolbar its title and a back arrow whose tap runs onBackPressed, so it leaves the
     * screen the same way as the system back button.
     */
    override fun initViews() {
        findViewById<Toolbar>(R.id.csg_basic_toolbar)
            .title = getString(com.cellcrypt.federal.R.string.call_routing)
        findViewById<Toolbar>(R.id.csg_basic_toolbar)
            .setNavigationIcon(com.cellcrypt.federal.R.drawable.ic_arrow_left)
        findViewById<Toolbar>(R.id.csg_basic_toolbar)
            .setNavigationOnClickListener { onBackPressed() }
    }

    /**
     * The cast works only because createPresenter returns a CallRoutingPresenter, and it would
     * throw ClassCastException if that changed.
     */
    val callRoutingPresenter
        get() = presenter as CallRoutingPresenter

    /**
     * Observers are tied to this activity's lifecycle, so they fire only while it is at least
     * started; a field that has never been set does not call its observer.
     */
    override fun bindParameters(parameters: CallRoutingParameters) {
        parameters as CallRoutingParameters
        parameters.routingMethod.observe(this) {
            findViewById<TextView>(R.id.routing_method_title).text = getString(it.title)
            findViewById<TextView>(R.id.routing_method_description).text = getString(it.description)
        }

        // Each clickable view gets its own listener holding this activity and an integer, and that
        // integer is the only thing that tells these listeners apart.
        findViewById<CheckBox>(R.id.peer_to_peer_checkbox).setOnClickListener(CallRoutingClickListener(this, 6))
        findViewById<CheckBox>(R.id.media_relay_checkbox).setOnClickListener(CallRoutingClickListener(this, 7))
        // No LiveData drives this checkbox, so it stays checked and the user cannot switch it off.
        findViewById<CheckBox>(R.id.local_network_checkbox).let { checkbox ->
            checkbox.isEnabled = false
            checkbox.isChecked = true
        }

        parameters.peerToPeerEnabled.observe(this) {
            findViewById<CheckBox>(R.id.peer_to_peer_checkbox).isChecked = it
        }
        parameters.mediaRelayEnabled.observe(this) {
            findViewById<CheckBox>(R.id.media_relay_checkbox).isChecked = it
        }
        parameters.stunEnabled.observe(this) {
            findViewById<ConstraintLayout>(R.id.stun_url_row).visibility =
                if (it) View.VISIBLE else View.GONE
        }
        parameters.stunUrl.observe(this) {
            findViewById<TextView>(R.id.stun_url_text).text = it
        }
        // One flag shows or hides the TURN URL, username and password rows together, and GONE
        // takes them out of the layout.
        parameters.turnEnabled.observe(this) {
            findViewById<ConstraintLayout>(R.id.turn_url_row).visibility =
                if (it) View.VISIBLE else View.GONE
            findViewById<ConstraintLayout>(R.id.turn_username_row).visibility =
                if (it) View.VISIBLE else View.GONE
            findViewById<ConstraintLayout>(R.id.turn_password_row).visibility =
                if (it) View.VISIBLE else View.GONE
        }
        parameters.turnUrl.observe(this) {
            findViewById<TextView>(R.id.turn_url_text).text = it
        }
        parameters.turnUsername.observe(this) {
            findViewById<TextView>(R.id.turn_username_text).text = it
        }
        parameters.turnPassword.observe(this) {
            findViewById<TextView>(R.id.turn_password_text).text = it
        }

        findViewById<ConstraintLayout>(R.id.stun_url_row).setOnClickListener(CallRoutingClickListener(this, 2))
        findViewById<ConstraintLayout>(R.id.turn_url_row).setOnClickListener(CallRoutingClickListener(this, 3))
        findViewById<ConstraintLayout>(R.id.turn_username_row).setOnClickListener(CallRoutingClickListener(this, 4))
        findViewById<ConstraintLayout>(R.id.turn_password_row).setOnClickListener(CallRoutingClickListener(this, 5))

        // The observer receives onViewFieldConfirmed as its callback, which is handed the edited
        // field and its confirmed text.
        parameters.fieldEditEvents.observe(this,
            CsgEditTextViewFieldObserver<CallRoutingTextViewField>(this, ::onViewFieldConfirmed)
        )

        findViewById<MaterialButton>(R.id.restore_settings).setOnClickListener(CallRoutingClickListener(this, 0))
    }

    /**
     * Storage keeps the TURN settings as a single TurnDTO, so each TURN branch reads the stored
     * one and rebuilds it with only its own part changed; if nothing is stored yet, the other
     * parts become empty strings. Example: with stored (h, u, p), editing the username to x writes
     * (h, x, p).
     */
    private fun onViewFieldConfirmed(eventData: CallRoutingTextViewField, value: String) {
        when (eventData) {
            CallRoutingTextViewField.STUN_URL -> {
                // An empty value clears the STUN server list
                val stunUrls =
                    if (value.isNotEmpty()) listOf(value) else listOf()
                // Storage is written first, and postValue reaches the observers later on the main
                // thread.
                callRoutingPresenter.storageService.setStunServers(stunUrls)
                callRoutingPresenter.parameters.stunUrl.postValue(value)
            }
            CallRoutingTextViewField.TURN_URL -> {
                val turnSettings = callRoutingPresenter.storageService.getTurn()
                val username = turnSettings?.username ?: ""
                val password = turnSettings?.password ?: ""
                // The URL goes into the first argument, the one the username and password branches
                // read back as hostname.
                callRoutingPresenter.storageService.setTurn(TurnDTO(value, username, password))
                callRoutingPresenter.parameters.turnUrl.postValue(value)
            }
            CallRoutingTextViewField.TURN_USERNAME -> {
                val turnSettings = callRoutingPresenter.storageService.getTurn()
                val hostname = turnSettings?.hostname ?: ""
                val password = turnSettings?.password ?: ""
                callRoutingPresenter.storageService.setTurn(TurnDTO(hostname, value, password))
                callRoutingPresenter.parameters.turnUsername.postValue(value)
            }
            CallRoutingTextViewField.TURN_PASSWORD -> {
                val turnSettings = callRoutingPresenter.storageService.getTurn()
                val hostname = turnSettings?.hostname ?: ""
                val username = turnSettings?.username ?: ""
                callRoutingPresenter.storageService.setTurn(TurnDTO(hostname, username, value))
                callRoutingPresenter.parameters.turnPassword.postValue(value)
            }
            else -> {}
        }
    }

    companion object {
        const val unsetValue = 0
    }
}
