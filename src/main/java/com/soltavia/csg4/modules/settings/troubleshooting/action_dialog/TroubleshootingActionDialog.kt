/*
 * Shows a bottom sheet offering ways to send troubleshooting data, and reports the chosen one to
 * the caller through onResult. The presenter decides at construction whether the support and email
 * options exist. The dialog observes those flags and hides any button whose flag is false, while
 * the contact button follows the constructor flag instead.
 */
package com.soltavia.csg4.modules.settings.troubleshooting.action_dialog

import android.os.Bundle
import android.view.View
import android.widget.ImageButton
import androidx.appcompat.app.AppCompatActivity
import com.cellcrypt.federal.R
import com.soltavia.csg4.setSafeClickListener
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.button.MaterialButton
import com.prireto.sc3.R.id

class TroubleshootingActionDialog(val activity: AppCompatActivity, private val onResult: (TroubleshootingActionResult) -> Unit, private val showContactButton: Boolean) : BottomSheetDialog(activity, R.style.BottomSheetDialogStyle) {

    private val presenter = TroubleshootingActionPresenter(activity)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.csg_troubleshooting_action_dialog)

        findViewById<ImageButton>(id.dialog_close_icon)!!.setSafeClickListener {
            dismiss()
        }

        findViewById<MaterialButton>(id.send_to_support_button)!!.setSafeClickListener {
            dispatchResult(TroubleshootingActionResult.SendToSupportContact)
        }

        findViewById<MaterialButton>(id.send_to_contact_button)!!.setSafeClickListener {
            dispatchResult(TroubleshootingActionResult.SendToContact)
        }

        findViewById<MaterialButton>(id.send_to_email_button)!!.setSafeClickListener {
            dispatchResult(TroubleshootingActionResult.SendToEmail)
        }

        // Observed with the activity as lifecycle owner, so the value set in the presenter's init
        // arrives once the activity is started; the observer is bound to the activity's lifecycle,
        // not the dialog's.
        presenter.parameters.supportAvailable.observe(activity) {
            findViewById<MaterialButton>(id.send_to_support_button)!!.apply {
                visibility = if (it) View.VISIBLE else View.GONE
            }
        }

        presenter.parameters.emailAvailable.observe(activity) {
            findViewById<MaterialButton>(id.send_to_email_button)!!.apply {
                visibility = if (it) View.VISIBLE else View.GONE
            }
        }

        // Unlike the other two buttons, this visibility is fixed when the dialog is created and
        // never updated.
        findViewById<MaterialButton>(id.send_to_contact_button)!!.apply {
            visibility = if (showContactButton) View.VISIBLE else View.GONE
        }
    }

    /**
     * Dismisses before calling back, so the sheet is already closing when the caller acts; the
     * close icon dismisses without reporting any result.
     */
    private fun dispatchResult(result: TroubleshootingActionResult) {
        dismiss()
        onResult(result)
    }
}
