/*
 * Drives the voice call screen from a CsgCallPresenter. Buttons call the presenter or a
 * CallControlClickListener carrying an action code, and the parameters' live values feed the views
 * back. initViews wires the controls. bindParameters observes status, dialogs, the hang-up and
 * rating events, security info and speaker state. onParametersChanged copies the title, subtitle
 * and footer texts.
 */
package com.soltavia.csg4.modules.call

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.call.listeners.CallActivityDismissListener
import app.call.listeners.CallControlClickListener
import com.cellcrypt.federal.R
import com.soltavia.csg4.components.CsgSecurityBannerView
import com.soltavia.csg4.modules.base.CsgActivity
import com.soltavia.csg4.modules.base.CsgPresenter
import com.soltavia.csg4.modules.call.rating.CsgCallRatingDialog

/**
 * Voice call screen: contact, call status, dial pad and the mute, speaker and hang-up controls.
 * The screen closes on the hang-up event, or after the rating dialog of a finished call.
 */
class CsgCallActivity : CsgActivity<CsgCallParameters>() {

    /**
     * Casts the presenter that createPresenter returned. This works because createPresenter always
     * builds a CsgCallPresenter.
     */
    val callPresenter: CsgCallPresenter
        get() = presenter as CsgCallPresenter

    override fun createPresenter(): CsgPresenter<CsgCallParameters> = CsgCallPresenter(this)

    override fun getLayoutResId(): Int = R.layout.csg_call

    override fun initViews() {
        // Called before any control is wired, so the screen can appear over the lock screen as
        // soon as it starts.
        showOverLockScreen()
        // Action code 0 of CallControlClickListener is the hang-up.
        findViewById<View>(R.id.csg_hangup_button).setOnClickListener(CallControlClickListener(this, 0))
        // Action codes of CallControlClickListener for each key
        mapOf(
            R.id.call_dial_one to 2, R.id.call_dial_star to 3, R.id.call_dial_pound to 4,
            R.id.call_dial_two to 5, R.id.call_dial_three to 6, R.id.call_dial_four to 7,
            R.id.call_dial_five to 8, R.id.call_dial_six to 9, R.id.call_dial_seven to 10,
            R.id.call_dial_eight to 11, R.id.call_dial_nine to 12, R.id.call_dial_zero to 13
        ).forEach { (id, action) -> findViewById<View>(id).setOnClickListener(CallControlClickListener(this, action)) }
        // Toggles the dial pad, and the button's selected state follows the pad's new visibility.
        findViewById<View>(R.id.csg_dialpad_button).setOnClickListener {
            val dialPad = findViewById<View>(R.id.call_dial_pad)
            dialPad.visibility = if (dialPad.visibility == View.VISIBLE) View.GONE else View.VISIBLE
            it.isSelected = dialPad.visibility == View.VISIBLE
        }
        findViewById<View>(R.id.csg_mic_button).setOnClickListener {
            val call = callPresenter.soundConfigPresenter.call
            // Mute is toggled on the call itself. isMuted is then read back, so the stored
            // parameter and the button show the state the call reports.
            call.setMuted(!call.isMuted)
            callPresenter.getParameters().muted = call.isMuted
            it.isSelected = call.isMuted
        }
        findViewById<View>(R.id.csg_speaker_button).setOnClickListener {
            // When audio is forced onto wired headphones, pressing speaker only shows a message
            // and leaves the loudspeaker unchanged.
            if (callPresenter.isForceAudioOnlyOnWiredHeadphones()) {
                callPresenter.showForceWiredHeadphonesMessage()
            } else {
                callPresenter.soundConfigPresenter.toggleLoudspeaker()
            }
        }
    }

    override fun bindParameters(parameters: CsgCallParameters) {
        parameters.statusText.observe(this) { findViewById<TextView>(R.id.csg_call_status).text = it }
        // Any hang-up emission closes the screen, whatever value it carries.
        parameters.hangUpEvent.observe(this) { finish() }
        parameters.dialogEvent.observe(this) { it.show() }
        // A null call is skipped. Otherwise the rating dialog opens, and its dismissal goes
        // through CallActivityDismissListener.
        parameters.callEvent.observe(this) { call ->
            call?.let {
                CsgCallRatingDialog(this, it).apply {
                    setOnDismissListener(CallActivityDismissListener(this@CsgCallActivity))
                }.show()
            }
        }
        // A null label falls back to the placeholder string. Each new value reshows the banner and
        // replaces its click listener, so the dialog always opens with the latest security info.
        parameters.securityInfoValue.observe(this) { value ->
            findViewById<TextView>(R.id.csg_fingerprint_text).text =
                value.securityInfo.label ?: getString(R.string.fingerprint_placeholder)
            findViewById<CsgSecurityBannerView>(R.id.security_info_banner).apply {
                setSecurityInfo(value.securityInfo)
                visibility = View.VISIBLE
                setOnClickListener { CsgCallSecurityInfoDialog(this@CsgCallActivity, value.securityInfo).show() }
            }
        }
        // Selected state marks the loudspeaker as on. The icon resource comes separately, from the
        // next observer.
        parameters.soundConfigParameters.speakerOn.observe(this) {
            findViewById<ImageView>(R.id.csg_speaker_button).isSelected = it
        }
        parameters.soundConfigParameters.icon.observe(this) {
            findViewById<ImageView>(R.id.csg_speaker_button).setImageResource(it)
        }
    }

    override fun onParametersChanged(parameters: CsgCallParameters) {
        findViewById<TextView>(R.id.csg_contact_name).text = parameters.title
        findViewById<TextView>(R.id.csg_contact_alias).text = parameters.subtitle
        findViewById<TextView>(R.id.dtmf_digits).text = parameters.footer
        // Takes the first character of the title. A null title gives null text, and an empty title
        // gives an empty initial.
        findViewById<TextView>(R.id.csg_name_letter).text = parameters.title?.take(1)
    }
}
