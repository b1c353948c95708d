/*
 * Backs the contact profile screen. On construction it loads the contact by uid, registers for
 * updates to that contact and copies its fields into the parameters LiveData. Each update from
 * ContactService replaces the cached contact and refills every field. User actions start calls in
 * a main-dispatcher coroutine scope, open the name editor or toggle the favourite flag in the
 * repository. clearObserver must be called to remove the listener and cancel running coroutines.
 */
package com.soltavia.csg4.modules.contact_profile

import android.content.Context
import com.cellcrypt.federal.R
import com.soltavia.csg4.CsgDispatchers
import com.soltavia.csg4.modules.base.CsgPresenter
import com.soltavia.csg4.services.call.CallService
import com.soltavia.csg4.services.call.CsgStartCallResponse
import com.soltavia.csg4.services.connection.ConnectionService
import com.soltavia.csg4.services.contact.ContactService
import com.soltavia.csg4.services.contact.CsgContact
import com.soltavia.csg4.services.crypto.CryptoService
import com.soltavia.csg4.utils.CsgDialogUtils
import com.soltavia.csg4.utils.CsgNameValidationResult
import com.prireto.sc3.logging.Logger
import com.prireto.sc3.utils.Utils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import org.koin.core.KoinComponent
import org.koin.core.inject
import kotlin.coroutines.CoroutineContext

class CsgContactProfilePresenter(val context: Context,
                                 val contactId: String) : CsgPresenter<CsgContactProfileParameters>(), CoroutineScope, KoinComponent {

    private val dispatchers by inject<CsgDispatchers>()
    /**
     * A single Job ties every coroutine this presenter launches together, so cancelling
     * scopeContext in clearObserver stops them all.
     */
    private val scopeContext = dispatchers.main + Job()
    override val coroutineContext: CoroutineContext get() = scopeContext

    val contactService: ContactService by inject()
    private val callService: CallService by inject()
    private val cryptoService: CryptoService by inject()


    val connectionService: ConnectionService by inject()
    /**
     * The contact must exist when the presenter is built; if the lookup returns null, the !!
     * throws and construction fails.
     */
    var contact: CsgContact = contactService.getContactByUid(contactId)!!

    /**
     * Parameters observed by the view
     */
    internal val parameters = CsgContactProfileParameters()
    override fun getParameters() = parameters

    /**
     * Handles contact updated
     */
    private val contactListener = ::onContactUpdated

    /**
     * Initiates subscriptions
     */
    init {
        // The contact is keyed by uid here, not contactId; the same key must be used when
        // removing the listener.
        contactService.addUidListener(contact.uid, contactListener)
        contactService.createConversation(contact.uid)
        // Fields are filled during construction, so the view finds values as soon as it starts
        // observing.
        populateFields()
    }

    /**
     * Remove subscriptions
     */
    override fun clearObserver() {
        super.clearObserver()
        contactService.removeUidListener(contact.uid, contactListener)
        // Cancels any startCall coroutine still waiting on the call service, so it cannot post to
        // a screen that has gone.
        scopeContext.cancel()
    }

    /**
     * Handles onContactUpdated callback from ContactService
     */
    private fun onContactUpdated(contact: CsgContact) {
        this.contact = contact
        populateFields()
    }

    /**
     * Populates contact information
     */
    private fun populateFields() {
        parameters.nameAndKey.value = Pair(contact.displayName, contact.photo)
        parameters.displayName.value = contact.title
        // Each alias goes on its own line, for example two aliases become "a\nb"; with no aliases
        // the field is an empty string.
        parameters.phoneNumbers.value = contact.aliases.joinToString("\n")
        parameters.mainAlias.value = contact.firstName
        parameters.isEnabled.value = contact.isEnabled
        parameters.isSecure.value = contact.isSecure

        // With a thumbnail, the fingerprint computed from it is shown split into quarters; without
        // one, a fixed no-key message is shown.
        parameters.keyFingerprint.value = if (contact.thumbnail != null) {
            Utils.splitIntoQuarters(cryptoService.getFingerprint(contact.thumbnail!!))
        } else context.getString(R.string.profile_peer_no_key)

        parameters.isFavorite.value = contact.isFavorite
        // Muted is shown as the inverse of the contact's notifying flag.
        parameters.isMuted.value = !contact.isNotifying
        parameters.securityInfo.value = contact.securityInfo
    }

    /**
     * Initiates a call
     *
     * @param isVideo flag indicating if voice/video call
     */
    fun startCall(isVideo: Boolean) = launch {
        Logger.log(javaClass, "Call update: call button clicked contact profile")
        val response = callService.startCall(
            contactUid = contact.uid,
            videoOnly = isVideo)
        when (response) {
            is CsgStartCallResponse.Error -> parameters.titleEvent.postValue(response.message)
            else -> {}
        }
    }

    /**
     * Builds the length error message for the given name field
     */
    internal fun formatValidationError(title_name: Int, result: CsgNameValidationResult.Invalid) =
        context.getString(
            com.cellcrypt.federal.R.string.must_have_between_and_characters,
            context.getString(title_name),
            result.minLength,
            result.maxLength,)

    /**
     * Opens the name editor filled with the shown name; the entered name goes to
     * EditNameClickHandler.
     */
    fun onEditNameClick() {
        parameters.dialogEvent.value = CsgDialogUtils.createEditDialog(context, R.string.extension_name, contact.title, EditNameClickHandler(this))
    }

    /**
     * Flips the favourite flag (status bit 2) of the contact; the star follows through the uid
     * listener.
     */
    fun toggleFavorite() {
        val repository = contactService.contactRepository
        // Reads the stored contact again instead of using the cached one, so the flip starts from
        // the current database status.
        val dbContact = repository.getContactByUuid(contact.uid)
        // XOR with 2 flips only the value-2 bit and keeps the others: for example, status 1
        // becomes 3 and status 3 becomes 1.
        repository.setContactState(dbContact, dbContact.contactStatus xor 2)
        // This notification triggers the uid listener, which reaches onContactUpdated and
        // refreshes isFavorite for the view.
        contactService.notifyContactChanged(dbContact)
    }

}
