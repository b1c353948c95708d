/*
 * Serves as the app-facing layer over the contact store: it reads stored contacts by id, uid,
 * alias or conversation, turns them into CsgContact and CsgContactItem view objects, and writes
 * nickname, notification, block and profile-picture changes back through the repository and
 * agents. Every read funnels through toCsgContact, which also fills the security info that
 * toContactItem copies into list items. Changes are announced through two event dispatchers, one
 * keyed by event type and one by contact uid, whose listeners are always invoked on the main
 * looper. Profile-picture downloads run as coroutines on the injected IO dispatcher under a Job
 * owned by this service.
 */
package com.soltavia.csg4.services.contact

import android.content.Context
import android.net.Uri
import android.os.Handler
import android.text.TextUtils
import android.util.Patterns
import com.cellcrypt.federal.R
import com.soltavia.csg4.CsgDispatchers
import com.soltavia.csg4.CsgEventDispatcher
import com.soltavia.csg4.CsgPaths
import com.soltavia.csg4.api.vault.CsgVaultDownloadResult
import com.soltavia.csg4.api.vault.VaultClient
import com.soltavia.csg4.modules.contacts.CsgContactItem
import com.soltavia.csg4.services.app_details.ApplicationDetails
import com.prireto.sc3.contacts.ContactsAgent
import com.prireto.sc3.conversations.ConversationsAgent
import com.prireto.sc3.groups.GroupDirectionEnum
import com.prireto.sc3.storage.StorageAgent
import com.prireto.sc3.storage.dao.DbContact
import com.prireto.sc3.storage.dao.DbContactStatus
import com.prireto.sc3.storage.repository.ContactRepository
import java.io.File
import java.net.URI
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import com.prireto.sc3.storage.dao.DbContactAliasDao
import org.koin.core.KoinComponent
import org.koin.core.inject
import org.koin.java.KoinJavaComponent

/**
 * Constructing this class resolves the dispatchers and the StorageAgent from Koin at once, so both
 * must be registered before the service is created.
 */
class ContactService: CoroutineScope, KoinComponent {
    private val dispatchers: Lazy<CsgDispatchers> = inject()
    override val coroutineContext: CoroutineContext = dispatchers.value.io + Job()

    private val conversationsAgent: Lazy<ConversationsAgent> = inject()
    private val storageAgent: Lazy<StorageAgent> = inject()
    /**
     * Cached once at construction, so later calls use this repository even if Koin later supplies
     * a different StorageAgent.
     */
    val contactRepository: ContactRepository = storageAgent.value.contactRepository
    private val contactsAgent: Lazy<ContactsAgent> = inject()

    val uidEvents = CsgEventDispatcher<String, CsgContact>()
    val contactEvents = CsgEventDispatcher<CsgContactEvent, CsgContact>()
    private val vaultClient: Lazy<VaultClient> = inject()

    private val context: Lazy<Context> = inject()

    private val applicationDetails: Lazy<ApplicationDetails> = inject()

    fun addEventListener(event: CsgContactEvent, listener: (CsgContact) -> Unit) = contactEvents.addListener(event, listener)
    fun addUidListener(uid: String, listener: (CsgContact) -> Unit) = uidEvents.addListener(uid, listener)

    fun removeEventListener(event: CsgContactEvent, listener: (CsgContact) -> Unit) = contactEvents.removeListener(event, listener)
    fun removeUidListener(uid: String, listener: (CsgContact) -> Unit) = uidEvents.removeListener(uid, listener)

    /**
     * Returns null when no row has this id.
     */
    fun getContactById(id: Long): CsgContact? {
        val contact = this.storageAgent.value.contactDao.load(id)
        return if (contact != null) {
            this.toCsgContact(contact)
        } else null
    }

    /**
     * A null uid short-circuits to null without a repository lookup.
     */
    fun getContactByUid(uid: String?): CsgContact? {
        if (uid == null) {
            return null
        }
        val contact = this.contactRepository.getContactByUuid(uid)
        return if (contact != null) {
            this.toCsgContact(contact)
        } else null
    }

    /** The contact that has [alias] among its aliases, or null. */
    fun getContactByAlias(alias: String): CsgContact? {
        // Looks up the alias row first and then the contact by the alias row's contactId, so a
        // missing alias or a missing contact both yield null.
        val contactAlias = storageAgent.value.daoSession.contactAliasDao.queryBuilder()
            .where(DbContactAliasDao.Properties.Name.eq(alias))
            .limit(1)
            .unique() ?: return null
        return getContactById(contactAlias.contactId)
    }

    /**
     * Needs two lookups, conversation then contact, and returns null if either row is missing.
     */
    fun getContactByConversationId(id: Long): CsgContact? {
        val conversation = this.storageAgent.value.conversationDao.load(id)
        if (conversation != null) {
            val contact = this.storageAgent.value.contactDao.load(conversation.contactId)
            if (contact != null) {
                return this.toCsgContact(contact)
            }
        }
        return null
    }

    fun loadContactItems(
            offset: Int, limit: Int,
            filterType: CsgContactsFilterType,
            filterString: String
    ): List<CsgContactItem> {
        val loader = CsgContactsLoader()
        // Passes limit before offset, the reverse of this method's own parameter order.
        val contacts = loader.loadContacts(limit, offset, filterType, filterString)
        val items = ArrayList<CsgContactItem>()
        for (contact in contacts) {
            items.add(this.toContactItem(contact))
        }
        return items
    }

    fun notifyEventListeners(event: CsgContactEvent, dbContact: DbContact) {
        val mainHandler = Handler(context.value.mainLooper)
        // Conversion runs inside the posted block, so listeners see the contact's state when the
        // main thread runs it, not when this method was called.
        mainHandler.post { contactEvents?.dispatch(event, toCsgContact(dbContact)) }
    }

    /**
     * The nickname may be null and is stored as given.
     */
    fun setNickname(uid: String, nickname: String?) {
        val contact = this.contactRepository.getContactByUuid(uid)
        val contactProfile = this.contactRepository.getProfileCard(contact)
        contactProfile.nickname = nickname
        this.contactRepository.saveContactWithProfile(contact)
    }

    fun notifyContactChanged(contact: DbContact) {
        val mainHandler = Handler(context.value.mainLooper)
        // Only listeners registered for this contact's uid are called.
        mainHandler.post { uidEvents?.dispatch(contact.uid, toCsgContact(contact)) }
    }

    fun createConversation(uid: String) {
        val contact = this.contactRepository!!.getContactByUuid(uid)
        conversationsAgent.value.sendContactRequest(contact)
    }

    fun getContactsAgent(): ContactsAgent {
        return contactsAgent.value
    }

    fun toggleNotifications(uid: String) {
        val contact = this.contactRepository!!.getContactByUuid(uid)
        contact.notificationsEnabled = !contact.notificationsEnabled

        // Persists through a StorageAgent fetched directly from Koin rather than through the
        // cached contactRepository.
        val storageAgent: StorageAgent = KoinJavaComponent.get(StorageAgent::class.java)

        storageAgent.getContactRepository().updateContact(contact)
    }

    fun toggleBlocked(uid: String) {
        contactsAgent.value.blockContact(this.contactRepository.getContactByUuid(uid))
    }

    fun deleteContact(uid: String) {
        contactsAgent.value.deleteContact(uid)
    }

    fun downloadProfilePicture(downloadUri: String, authToken: String, contactId: Long) {
        // Returns immediately; the download and the database update happen later on the IO
        // dispatcher.
        launch {
            // Each contact has one fixed file name, for example id 42 gives "42.enc", so a new
            // download replaces the earlier file.
            val outFile = File(CsgPaths.attachmentsDir, contactId.toString() + ".enc")
            val result = vaultClient.value.downloadFile(contactId, downloadUri, authToken, outFile)
            if (result == CsgVaultDownloadResult.OK) {
                val contact = contactRepository.getContactById(contactId)
                val profilePicture = contactRepository.getProfilePicture(contact)

                // Stores a file URI for the download, which deleteProfilePicture later parses back
                // into a path to remove it.
                profilePicture.profileImageUri = Uri.fromFile(outFile).toString()
                contactRepository.saveContactWithProfile(contact)
            }
        }
    }

    fun downloadMissingProfilePictures() {
        // One coroutine walks the contacts, and each call to downloadProfilePicture starts its own
        // coroutine, so downloads run concurrently and this loop does not wait for them.
        launch {
            val contacts = contactRepository.getVisibleContacts()
            for (contact in contacts) {
                val profilePicture = this@ContactService.contactRepository.getProfilePicture(contact)
                val proPicDownloadUri = profilePicture.profileImageDownloadUri
                val proPicAuthToken = profilePicture.authToken
                // Contacts lacking either the download URI or the auth token are skipped,
                // including those whose picture was cleared by deleteProfilePicture.
                if (proPicDownloadUri != null && proPicAuthToken != null) {
                    downloadProfilePicture(proPicDownloadUri, proPicAuthToken, contact.id)
                }
            }
        }
    }

    fun toContactItem(contact: DbContact): CsgContactItem {
        val csgContact = toCsgContact(contact)
        return CsgContactItem(
                csgContact.id,
                csgContact.firstName,
                csgContact.uid,
                csgContact.title,
                csgContact.displayName,
                csgContact.mode,
                csgContact.photo,
                csgContact.isGroup,
                csgContact.isFavorite,
                csgContact.isVisible, false, false,
                applicationDetails.value.getSecurityInfo(csgContact)
        )
    }

    fun getContext() = context.value

    /**
     * Merges the stored row, its profile card, its profile picture and its status bit flags into
     * one view object, and reads a resource through getContext, so it needs the injected Context.
     */
    fun toCsgContact(dbContact: DbContact): CsgContact {
        val status: Int = dbContact.contactStatus
        val csgContact = CsgContact()
            val contactProfile = contactRepository.getProfileCard(dbContact)
            val profilePicture = contactRepository.getProfilePicture(dbContact)

            csgContact.id = dbContact.id
            val aliases = ArrayList<String>()
            for (alias in dbContact.getAliases()) {
                aliases.add(alias.name)
            }
            csgContact.aliases = aliases
            // Picks one alias by the order described at choosePrimaryAlias.
            csgContact.firstName = choosePrimaryAlias(aliases)
            csgContact.uid = dbContact.uid

            csgContact.organization = contactProfile.fullName ?: ""
            csgContact.title = contactProfile.displayName ?: ""

            csgContact.displayName = profilePicture.profileImageUri
            csgContact.photo = profilePicture.profileImageKeyMaterial
            val keys = dbContact.getKeys()
            // Uses the first stored key, or null when the contact has no keys.
            csgContact.thumbnail = if (keys != null && !keys.isEmpty()) keys!!.get(0).key else null
        csgContact.isFavorite = DbContactStatus.hasFlag2(status)
        csgContact.isGroup = DbContactStatus.hasFlag20(status)
        // A contact counts as visible unless the status marks it as no contact.
        csgContact.isVisible = !DbContactStatus.isNotContact(status)
        csgContact.isBlocked = DbContactStatus.hasFlag40(status)
        // Tests bit 256 of the status directly rather than through a DbContactStatus helper.
        csgContact.isDeleted = status and 256 != 0
        csgContact.isVerified = DbContactStatus.hasFlag10(status)
        csgContact.isNotifying = dbContact.notificationsEnabled
        csgContact.mode = dbContact.contactDirection
        // Any direction other than the ONE_WAY_GROUP mode counts as enabled.
        csgContact.isEnabled = dbContact.contactDirection != GroupDirectionEnum.ONE_WAY_GROUP.mode

        // The video-call resource is only read for enabled contacts.
        csgContact.isSecure = csgContact.isEnabled && getContext().resources.getBoolean(R.bool.support_video_call) && !csgContact.isGroup

        // Computed last, after every other field is set, since it receives the finished contact.
        csgContact.securityInfo = applicationDetails.value.getSecurityInfo(csgContact)

        return csgContact
    }

    fun createExplicitContact(uid: String, alias: String, name: String?): DbContact {
            // Delegates to the repository, which returns the contact for this uid, creating it
            // with the alias and optional name when needed.
            return contactRepository.findOrCreateContact(uid, alias, name)
    }

    fun deleteProfilePicture(contactId: Long) {
        // Returns quietly when either the contact or its picture record is missing.
        val contact = contactRepository.getContactById(contactId) ?: return

        val profilePicture = contactRepository.getProfilePicture(contact) ?: return
        // Skipping empty values keeps URI.create from being called on a blank or null string.
        if (!TextUtils.isEmpty(profilePicture.profileImageUri)) {
            val picFile = File(URI.create(profilePicture.profileImageUri).path)
            if (picFile.exists()) {
                picFile.delete()
            }
        }
        // Clearing the download URI as well stops downloadMissingProfilePictures from fetching the
        // picture again.
        profilePicture.profileImageDownloadUri = null
        profilePicture.profileImageUri = null
        profilePicture.profileImage = null

        contactRepository.updateProfilePicture(profilePicture)
    }

    // Prefers the first e-mail alias, then the last non-numeric alias, then the first alias.
    fun choosePrimaryAlias(aliases: List<String>): String {
        // The digits-only pattern drops aliases such as "12345"; an empty alias does not match it
        // and is kept.
        val filteredNames = aliases.filter { !it.matches(Regex("^[0-9]+$")) }

        val emailAddresses = aliases.filter { Patterns.EMAIL_ADDRESS.matcher(it).matches() }

        // For ["12345", "alpha", "beta"] there is no e-mail alias, the non-numeric list is
        // ["alpha", "beta"], and the result is "beta"; for ["12345", "678"] the filtered list is
        // empty and the result is "12345"; an empty list gives "".
        return emailAddresses.firstOrNull() ?:
                filteredNames.lastOrNull() ?:
                aliases.firstOrNull() ?: ""
    }
}
