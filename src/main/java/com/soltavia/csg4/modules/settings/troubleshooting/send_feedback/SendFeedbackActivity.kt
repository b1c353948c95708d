/*
 * Shows a screen where the user types a feedback description and sends it. The send button reads
 * the typed text and passes it to the presenter's setFeedback. Only when that returns true does it
 * open a TroubleshootingActionDialog, whose choice returns through onActionDialogResult to the
 * presenter's send. bindParameters subscribes to toast messages and activity-launch requests
 * carried as events on the parameters.
 */
package com.soltavia.csg4.modules.settings.troubleshooting.send_feedback

import android.widget.EditText
import androidx.appcompat.widget.Toolbar
import com.soltavia.csg4.setSafeClickListener
import com.soltavia.csg4.modules.base.CsgActivity
import com.soltavia.csg4.modules.base.CsgParameters
import com.soltavia.csg4.modules.base.CsgPresenter
import com.soltavia.csg4.modules.settings.troubleshooting.action_dialog.TroubleshootingActionDialog
import com.soltavia.csg4.modules.settings.troubleshooting.action_dialog.TroubleshootingActionResult
import com.soltavia.csg4.utils.CsgParameterUtils
import com.soltavia.csg4.utils.observer.CsgToastTextObserver
import com.google.android.material.button.MaterialButton
import com.prireto.sc3.R

internal class SendFeedbackActivity : CsgActivity<SendFeedbackParameters>() {

    override fun getLayoutResId(): Int {
        return com.cellcrypt.federal.R.layout.csg_send_feedback
    }

    override fun createPresenter(): CsgPresenter<SendFeedbackParameters> {
        return SendFeedbackPresenter(this)
    }

    override fun createToolbar(): Toolbar {
        return findViewById(R.id.csg_basic_toolbar)
    }

    override fun bindParameters(params: SendFeedbackParameters) {
        params as SendFeedbackParameters

        params.messageEvent.observe(this, CsgToastTextObserver(this))
        // Each event carries a pair, and its first and second values go unchanged to
        // CsgParameterUtils.startActivityMaybeForResult.
        params.activityResultEvent.observe(this) { result ->
            CsgParameterUtils.startActivityMaybeForResult(this, result.first, result.second)
        }
    }

    override fun initViews() {
        val toolbar = findViewById<Toolbar>(R.id.csg_basic_toolbar)
        toolbar.title = getString(com.cellcrypt.federal.R.string.send_feedback)

        toolbar.setNavigationIcon(com.cellcrypt.federal.R.drawable.ic_arrow_left)
        toolbar.setNavigationOnClickListener {
            finish()
        }

        val sendButton = findViewById<MaterialButton>(R.id.send_button)
        sendButton.setSafeClickListener {
            // The field is read at click time, so setFeedback receives whatever text is present
            // when the button is pressed.
            val description = findViewById<EditText>(R.id.description_text)
            val descriptionText = description.text.toString()
            val good = feedbackPresenter.setFeedback(descriptionText)
            // A false result from setFeedback ends the click with no dialog, and the typed text
            // stays in the field.
            if (good) {
                // showContactButton is false here, yet onActionDialogResult still accepts
                // SendToContact and does nothing with it.
                val dialog = TroubleshootingActionDialog(
                        activity = this,
                        onResult = ::onActionDialogResult,
                        showContactButton = false)
                dialog.show()
            }
        }
    }

    /**
     * The cast runs on every read and throws ClassCastException if the base presenter is not a
     * SendFeedbackPresenter.
     */
    val feedbackPresenter: SendFeedbackPresenter
        get() = presenter as SendFeedbackPresenter

    private fun onActionDialogResult(result: TroubleshootingActionResult) {
        when (result) {
            // Both send choices pass the result itself, leaving the presenter to tell them apart.
            TroubleshootingActionResult.SendToSupportContact -> feedbackPresenter.send(result)
            TroubleshootingActionResult.SendToEmail -> feedbackPresenter.send(result)
            TroubleshootingActionResult.SendToContact -> {
                // Sending feedback to an arbitrary contact is not handled here
            }
        }
    }

    companion object {

        const val DEFAULT_INDEX = 0
    }

}
