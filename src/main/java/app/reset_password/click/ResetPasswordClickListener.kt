/*
 * Handles the two buttons of the reset-password dialog, with the button chosen by the mode given
 * at construction. Mode 0 flips the private-server toggle held in buttonEnabled, saves the new
 * state to global storage and clears both password fields. Any other mode hides the keyboard and
 * reads the email and private-server address from the dialog's inputs. If no email app exists it
 * posts an error message; otherwise it builds a support email and publishes its chooser intent
 * through activityResultEvent.
 */
package app.reset_password.click

import android.os.Build
import android.view.View

import androidx.constraintlayout.widget.ConstraintLayout

import com.cellcrypt.federal.R
import com.soltavia.csg4.components.EditTextLayout
import com.soltavia.csg4.modules.reset_pass.CsgResetPasswordDialog
import com.soltavia.csg4.storage.GlobalKey
import com.soltavia.csg4.storage.GlobalStorage
import com.soltavia.csg4.utils.CsgSystemUtils
import com.prireto.sc3.R.id
import com.prireto.sc3.utils.ViewUtils

import java.util.Locale

import kotlin.Pair

class ResetPasswordClickListener(private val dialog: CsgResetPasswordDialog, private val mode: Int) : View.OnClickListener {
    companion object {
        private const val DEFAULT_INDEX = 0
    }

    override fun onClick(view: View?) {
        when (mode) {
            DEFAULT_INDEX -> {
                val presenter = dialog.presenter
                val privateServerVisible = presenter.parameters.buttonEnabled
                // value?.not() leaves null as null, so a toggle that was never set stays unset
                // rather than becoming true.
                privateServerVisible.setValue(privateServerVisible.value?.not())
                // This reads back the value just set, and the !! throws if it is still null, so
                // buttonEnabled must hold a value before this button is clicked.
                GlobalStorage.setBoolean(GlobalKey.PRIVATE_SERVER_FIELD_VISIBLE, presenter.parameters.buttonEnabled.value!!)
                // Both password fields are emptied each time the private-server field is shown or
                // hidden.
                presenter.parameters.password.setValue("")
                presenter.parameters.confirmPassword.setValue("")
            }
            else -> {
                ViewUtils.hideKeyboard(dialog.activity, dialog.inputManager, dialog.findViewById<ConstraintLayout>(id.reset_layout))
                // The email is trimmed and lower-cased before it goes into the email body, and the
                // server address below is only trimmed.
                val email = dialog.findViewById<EditTextLayout>(id.email_input_layout).editText?.text.toString().trim().lowercase()
                val apiString = dialog.findViewById<EditTextLayout>(id.private_server_input_layout).editText?.text.toString().trim()
                val presenter = dialog.presenter
                val context = presenter.context
                // Without an email app no chooser can be built, so a message resource id is posted
                // instead and nothing is navigated.
                if (!presenter.navigationIntents.hasEmailApps(context)) {
                    presenter.parameters.messageResEvent.postValue(R.string.could_not_find_an_email_application)
                } else {
                    val supportAddress = context.getString(R.string.email_support)
                    val subject = context.getString(R.string.need_help_reset_password)
                    val chooserTitle = context.getString(R.string.contact_support)
                    // Without a private server the default API address is reported
                    val server = if (presenter.parameters.buttonEnabled.value != true) context.getString(R.string.default_api) else apiString
                    val template = context.getString(R.string.reset_password_contact_support)
                    val deviceName = CsgSystemUtils.getDeviceName(context)
                    CsgSystemUtils.getAndroidVersion()
                    val osVersion = Build.VERSION.RELEASE
                    presenter.applicationDetails
                    // The template is filled by position with the email, server, device name, OS
                    // release, a fixed string and the default locale's language code, so its
                    // placeholders must expect them in that order.
                    val body = String.format(
                        template,
                        email,
                        server,
                        deviceName,
                        osVersion,
                        "4.96.0.400960000-CCF",
                        Locale.getDefault().language
                    )
                    val intent = presenter.navigationIntents.createEmailChooser(context, supportAddress, subject, chooserTitle, null, body)
                    // The intent is asserted non-null; a null from createEmailChooser throws here.
                    presenter.parameters.activityResultEvent.setValue(Pair(intent!!, null))
                }
            }
        }
    }
}
