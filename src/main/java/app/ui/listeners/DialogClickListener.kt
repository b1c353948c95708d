package app.ui.listeners

import android.content.DialogInterface
import android.content.Intent
import android.provider.Settings
import app.callbacks.CallbackDispatcher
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

/**
 * Kind 0 and 1 act on settings presenters; any other kind removes the profile picture, and does
 * nothing when target is null.
 */
class DialogClickListener(val target: Any?, val kind: Int) :
    DialogInterface.OnClickListener {

    override fun onClick(dialogInterface: DialogInterface, i: Int) {
        when (kind) {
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
                val clickListener: ConfirmedClickListener? = target as ConfirmedClickListener?
                if (clickListener != null) {
                    // The confirmed listener is expected to be a CallbackDispatcher whose target
                    // is the fragment; any other type throws ClassCastException.
                    val profilePictureFragment: ProfilePictureFragment =
                        (clickListener as CallbackDispatcher).target as ProfilePictureFragment
                    val presenter: ProfilePicturePresenterImpl = profilePictureFragment.presenter
                    // All five account picture fields are cleared with empty strings before reset()
                    // is called.
                    presenter.accountController.setAlias("")
                    presenter.accountController.setUri("")
                    presenter.accountController.setLastName("")
                    presenter.accountController.setAbout("")
                    presenter.accountController.setFirstName("")
                    presenter.accountController.reset()

                    val avatarFile: File = FileUtils.tmpAvatarFile()
                    // The temporary avatar file is deleted only when present, then the view is
                    // refreshed so the old picture does not stay visible.
                    if (avatarFile.exists()) {
                        avatarFile.delete()
                    }
                    presenter.refreshAvatarView()

                    val groupId: String? = presenter.groupId
                    // A non-empty group id means a group picture is being cleared: an update
                    // request with empty fields is stored, and it is sent through the gateway only
                    // when a contact exists for that uid. Otherwise the own profile is handled via
                    // contactsAgent.sendProfileUpdates().
                    if (groupId != null && !groupId.isEmpty()) {
                        val contactsAgent: ContactsAgent = presenter.contactsAgent
                        val uid: String = groupId
                        Objects.requireNonNull<Any>(contactsAgent)
                        val request =
                            UpdateGroupPictureCciRequest(uid, "", "", "", "image/jpeg")
                        val storageAgent: StorageAgent =
                            KoinJavaComponent.get(StorageAgent::class.java)
                        storageAgent.cciRequestRepository.saveUpdateGroupPictureRequest(request)
                        val contact =
                            KoinJavaComponent.get(StorageAgent::class.java).contactRepository.getContactByUuid(uid)
                        if (contact != null) {
                            val agent = KoinJavaComponent.get(ConversationsAgent::class.java)
                            val gatewayRequest = SendCciGatewayRequest(
                                contact,
                                NetworkFunctions.gson,
                                request
                            )
                            agent.sendGatewayRequest(gatewayRequest)
                        }
                    } else {
                        presenter.contactsAgent.sendProfileUpdates()
                    }

                }
            }
        }
    }

}
