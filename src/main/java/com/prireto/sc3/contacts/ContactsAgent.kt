/*
 * Manages contacts along with the user's own avatar and profile card. As the avatar listener it
 * handles three upload outcomes. A contact's picture upload updates that contact's stored picture,
 * then saves and sends a group-picture request through ConversationsAgent. The user's own upload
 * stores its URI and auth token, then sends profile updates on a background pool. A failure copies
 * the temporary avatar over the stored path and notifies the UI. Contact lookup and creation are
 * synchronized on the instance, status changes go through ContactRepository, and the instance
 * subscribes to the default EventBus at construction.
 */
package com.prireto.sc3.contacts

import android.content.Context
import android.text.TextUtils

import com.cellcrypt.federal.R
import com.soltavia.csg4.copyStream
import com.soltavia.csg4.api.vault.CsgAvatarListener
import com.soltavia.csg4.services.contact.CsgContactOrigin
import com.soltavia.csg4.services.user_details.UserDetails
import com.soltavia.csg4.storage.PrivateKey
import com.soltavia.csg4.storage.PrivateStorage
import com.soltavia.csg4.utils.CsgContactUtils
import com.google.common.util.concurrent.ThreadFactoryBuilder
import com.prireto.sc3.MainApplication
import com.prireto.sc3.conversations.ConversationsAgent
import com.prireto.sc3.conversations.requests.SendCciGatewayRequest
import com.prireto.sc3.eventbus.events.contacts.OnUserProfileDetailsReceived
import com.prireto.sc3.eventbus.events.messaging.OnContactRestrictedResponseEvent
import com.prireto.sc3.groups.cci.requests.UpdateGroupPictureCciRequest
import com.prireto.sc3.identifiers.ContactUid
import com.prireto.sc3.identifiers.Uid
import com.prireto.sc3.logging.Logger
import com.prireto.sc3.profile.ProfileCard
import com.prireto.sc3.storage.StorageAgent
import com.prireto.sc3.storage.dao.DbContact
import com.prireto.sc3.storage.dao.DbContactStatus
import com.prireto.sc3.storage.repository.ContactRepository
import com.prireto.sc3.storage.repository.ConversationRepository
import com.prireto.sc3.utils.FileUtils
import com.prireto.sc3.utils.Utils
import com.prireto.sc3.utils.ViewUtils
import com.prireto.sc3.webservices.NetworkFunctions
import com.prireto.sc3.webservices.messaging.structs.BehalfOf

import de.greenrobot.event.EventBus

import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.io.OutputStream
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

import org.koin.java.KoinJavaComponent

class ContactsAgent : CsgAvatarListener {
    private val context: Context
    private val contactRepository: ContactRepository
    private val conversationRepository: ConversationRepository
    private val privateStorage: PrivateStorage = KoinJavaComponent.get(PrivateStorage::class.java)

    /**
     * The pool is sized to the processor count, and only scheduleAvatarRefresh submits work to it.
     */
    private val executor: ExecutorService = Executors.newFixedThreadPool(
            Runtime.getRuntime().availableProcessors(),
            ThreadFactoryBuilder()
                    .setDaemon(false)
                    .setPriority(Thread.NORM_PRIORITY)
                    .setNameFormat("ContactsAgent-pool-%d")
                    .build()
    )

    /**
     * Dependencies come from MainApplication and Koin, so both must be ready before construction.
     * The isRegistered check prevents a second registration of the same subscriber, which EventBus
     * reports as an error.
     */
    init {
        context = MainApplication.context
        val storageAgent: StorageAgent = KoinJavaComponent.get(StorageAgent::class.java)
        contactRepository = storageAgent.contactRepository
        conversationRepository = storageAgent.conversationRepository

        EventBus.getDefault().let { bus ->
            if (!bus.isRegistered(this)) {
                bus.register(this)
            }
        }
    }

    /**
     * Runs for an upload made for the contact or group identified by contactUuid, and an unknown
     * uuid does nothing. The new download URI is written to the profile picture record and the
     * contact is re-saved with it. The image is then sent base64-encoded as JPEG in an
     * UpdateGroupPictureCciRequest. That request is persisted before it is handed to
     * ConversationsAgent, so a stored copy exists before sending starts.
     */
    override fun onSuccessWithKey(downloadUri: String, authToken: String, imageBytes: ByteArray, contactUuid: String) {
        val storageAgent: StorageAgent = KoinJavaComponent.get(StorageAgent::class.java)
        val repository = storageAgent.contactRepository

        repository.getContactByUuid(contactUuid)?.let { contact ->
            // Update picture URL
            val profilePicture = contactRepository.getProfilePicture(contact)
            profilePicture.profileImageDownloadUri = downloadUri
            repository.updateProfilePicture(profilePicture)

            contact.setProfilePicture(profilePicture)
            repository.saveContactWithProfile(contact)

            val request = UpdateGroupPictureCciRequest(contactUuid, downloadUri, authToken, Utils.base64Encode(imageBytes), "image/jpeg")
            val storageAgent: StorageAgent = KoinJavaComponent.get(StorageAgent::class.java)
            storageAgent.cciRequestRepository.saveUpdateGroupPictureRequest(request)

            val conversationsAgent: ConversationsAgent = KoinJavaComponent.get(ConversationsAgent::class.java)

            conversationsAgent.sendGatewayRequest(SendCciGatewayRequest(
                    contact,
                    NetworkFunctions.gson,
                    request
            ))
        }
    }

    /**
     * Called after the user's own avatar uploads. The two keys written here are among those
     * getOwnProfileCard reads, and both are written before the refresh is queued.
     */
    override fun onSuccess(uri: String, authToken: String) {
        privateStorage.setString(PrivateKey.USER_AVATAR_URI, uri)
        privateStorage.setString(PrivateKey.USER_AVATAR_AUTH, authToken)
        scheduleAvatarRefresh()
    }

    /**
     * With no temporary file, the stored avatar path is set to an empty string. Otherwise the
     * temporary file is copied over the stored path and then deleted. In both cases a snackbar
     * appears when a focused activity exists, and OnUserProfileDetailsReceived is posted.
     */
    override fun onError() {
        val srcPath = FileUtils.tmpAvatarFile()
        if (!srcPath.exists()) {
            privateStorage.setString(PrivateKey.USER_AVATAR_PATH, "")
        } else {
            // Copy the temporary avatar image to the stored avatar path
            var inFile: File
            var out: OutputStream
            try {
                // An IOException during the copy is logged and the method moves on to the delete
                // step, so the temporary file is removed even when the copy failed.
                out = FileOutputStream(File(privateStorage.getString(PrivateKey.USER_AVATAR_PATH)))
                inFile = File(srcPath.absolutePath)
                val input = FileInputStream(inFile)
                copyStream(input, out)
                input.close()
                out.close()
            } catch (e: IOException) {
                Logger.logException(FileUtils::class.java, e)
            }

            // Delete original image
            try {
                val file = FileUtils.tmpAvatarFile()

                if (file.exists()) {
                    file.delete()
                }
            } catch (e: Exception) {
                Logger.logError(this.javaClass, "removePreviousAvatar", e)
            }
        }

        // The snackbar needs a focused view; without a current activity or focus, only the event
        // below is posted.
        val context = MainApplication.currentActivity
        if (context != null && context.currentFocus != null) {
            ViewUtils.showSnackbar(context.currentFocus, R.string.profile_picture_upload_failed)
        }

        EventBus.getDefault().post(OnUserProfileDetailsReceived())
    }

    /**
     * Returns null for an empty uid without touching the repository. Contact uids, and BehalfOf
     * names that CsgContactUtils.isKg0TagRequest accepts, create a CONTACT_REQUEST contact with
     * value 1. Every other uid becomes a LOCAL_CREATION contact with 32. For example, a ContactUid
     * always takes the first branch, whatever of holds.
     */
    private fun createContact(
            uid: Uid, displayName: String?, of: BehalfOf?
    ): DbContact? {
        if (TextUtils.isEmpty(uid.value)) {
            Logger.log(this.javaClass, "Trying to create contact with null or empty uid.")
            return null
        }

        return if (uid is ContactUid || CsgContactUtils.isKg0TagRequest(of?.name)) {
            contactRepository.createContact(
                    uid.value as String?,
                    displayName,
                    null,
                    1,
                    CsgContactOrigin.CONTACT_REQUEST
            )
        } else {
            contactRepository.createContact(
                    uid.value as String?,
                    displayName,
                    null,
                    32,
                    CsgContactOrigin.LOCAL_CREATION
            )
        }
    }

    /**
     * Synchronized on this agent so that one caller's lookup and create cannot interleave with
     * another's. The lock is reentrant, so delegating to the other synchronized method does not
     * block.
     */
    @Synchronized
    fun getOrCreateContact(uid: Uid, displayName: String?): DbContact? {
        return getOrCreateContactOnBehalfOf(uid, displayName, null)
    }

    /**
     * An existing contact is returned unchanged, ignoring displayName and of. Only a miss creates
     * a contact, and that can still yield null for an empty uid.
     */
    @Synchronized
    fun getOrCreateContactOnBehalfOf(uid: Uid, displayName: String?, of: BehalfOf?): DbContact? {
        val contact = contactRepository.getContactByUuid(uid.value as String?)
        return contact ?: createContact(uid, displayName, of)
    }

    /** Blocks the contact, or unblocks it when it is blocked. */
    fun blockContact(contact: DbContact) {
        contactRepository.setBlockState(contact, if (DbContactStatus.hasFlag40(contact.contactStatus)) 0 else 1)
    }

    /** Marks the contact deleted (status bit 256, which ContactService reads as deleted) and stores it. */
    fun deleteContact(uid: String) {
        // An unknown uid is ignored, and the record is flagged and saved rather than removed from
        // the repository.
        contactRepository.getContactByUuid(uid)?.let {
            it.addContactStatusFlags(256)
            contactRepository.saveContactWithProfile(it)
        }
    }

    /**
     * Moves the profile send off the caller's thread onto the pool.
     */
    private fun scheduleAvatarRefresh() {
        executor.execute { sendProfileUpdates() }
    }

    /** Sends the user's own profile card to every visible contact. */
    fun sendProfileUpdates() {
        KoinJavaComponent.get(ConversationsAgent::class.java).sendContactAccepts(contactRepository.visibleContacts)
    }

    /**
     * EventBus runs this handler on a background thread because of its onEventBackgroundThread
     * name. It sets status 16 on the contact named in the event.
     */
    fun onEventBackgroundThread(event: OnContactRestrictedResponseEvent) {
        contactRepository.setContactStatus(event.contactId, 16)
    }

    companion object {
        /**
         * Builds a fresh card from stored user details on each call. Any missing key passes
         * through as null, so the card may lack names or avatar data.
         */
        @JvmStatic
        fun getOwnProfileCard(): ProfileCard {
            val aliases = KoinJavaComponent.get<UserDetails>(UserDetails::class.java).getAliases()
            val privateStorage: PrivateStorage = KoinJavaComponent.get(PrivateStorage::class.java)
            val avatarUri: String? = privateStorage.getString(PrivateKey.USER_AVATAR_URI)
            val avatarAuth: String? = privateStorage.getString(PrivateKey.USER_AVATAR_AUTH)
            val avatarAesKey: String? = privateStorage.getString(PrivateKey.USER_AVATAR_KEY_MATERIAL)
            val avatarMimeType: String? = privateStorage.getString(PrivateKey.USER_AVATAR_MIME_TYPE)
            val firstName: String? = privateStorage.getString(PrivateKey.USER_FIRST_NAME)
            val lastName: String? = privateStorage.getString(PrivateKey.USER_LAST_NAME)
            val about: String? = privateStorage.getString(PrivateKey.USER_ABOUT)

            return ProfileCard(firstName, lastName, avatarUri, avatarAuth, avatarAesKey, avatarMimeType, about, aliases)
        }
    }
}
