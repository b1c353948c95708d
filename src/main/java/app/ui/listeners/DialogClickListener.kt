/*
 * Dialog button handler whose kind decides how the untyped target is cast and used: finish the
 * audio codec screen, send the user to the system security settings from the PIN lock screen, or
 * delete a profile picture. Each branch casts target to the type it needs, so a target that does
 * not match its kind throws ClassCastException. The button index i is never read.
 */
package app.ui.listeners

import android.content.DialogInterface
import android.content.Intent
import android.provider.Settings
import com.soltavia.csg4.modules.settings.advanced.codec.AudioCodecsPresenter
import com.soltavia.csg4.modules.settings.security.pin_lock.PinLockSettingsPresenter
import com.prireto.sc3.contacts.ContactsAgent
import com.prireto.sc3.conversations.ConversationsAgent
import com.prireto.sc3.conversations.requests.SendCciGatewayRequest
import com.prireto.sc3.fragments.ProfilePictureFragment
import com.prireto.sc3.groups.cci.requests.UpdateGroupPictureCciRequest
import com.prireto.sc3.presenters.ProfilePicturePresenterImpl
import com.prireto.sc3.storage.StorageAgent
import com.prireto.sc3.utils.FileUtils
import com.prireto.sc3.views.Dialogs.ConfirmedClickListener
import com.prireto.sc3.webservices.NetworkFunctions
import java.io.File
import java.util.Objects
import org.koin.java.KoinJavaComponent

class DialogClickListener(val target: Any?, val kind: Int) :
    DialogInterface.OnClickListener {

    override fun onClick(dialogInterface: DialogInterface, i: Int) {
        when (kind) {
            // Posts Unit to finishEvent and leaves closing the screen to whoever observes it.
            0 -> {
                (target as AudioCodecsPresenter).parameters.finishEvent.setValue(Unit)
            }
            1 -> {
                val pinLockSettingsPresenter = target as PinLockSettingsPresenter
                // Setting intent to the security settings intent hands navigation to whoever
                // observes the parameters.
                pinLockSettingsPresenter.parameters.intent =
                    Intent(Settings.ACTION_SECURITY_SETTINGS)
            }
            else -> {
                // A null target is allowed and makes the click do nothing; a non-null target of
                // another type throws.
                val clickListener: ConfirmedClickListener? = target as ConfirmedClickListener?
                if (clickListener != null) {
                    // The confirmed listener's target is expected to be the fragment; any other type
                    // throws ClassCastException.
                    val profilePictureFragment: ProfilePictureFragment =
                        clickListener.target as ProfilePictureFragment
                    // The deletion goes through the fragment's presenter, not the fragment itself.
                    profilePictureFragment.getPresenter().deleteProfilePicture()
                }
            }
        }
    }

}
