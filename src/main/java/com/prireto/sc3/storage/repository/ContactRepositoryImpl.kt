package com.prireto.sc3.storage.repository

import com.prireto.sc3.groups.GroupDirectionEnum
import com.soltavia.csg4.services.contact.ContactService
import com.soltavia.csg4.services.contact.CsgContactEvent
import com.soltavia.csg4.services.contact.CsgContactOrigin
import com.soltavia.csg4.storage.PrivateKey
import com.soltavia.csg4.storage.PrivateStorage
import com.prireto.sc3.storage.dao.DbContact
import com.prireto.sc3.storage.dao.DbContactAlias
import com.prireto.sc3.storage.dao.DbContactAliasDao
import com.prireto.sc3.storage.dao.DbContactDao
import com.prireto.sc3.storage.dao.DbContactKey
import com.prireto.sc3.storage.dao.DbContactKeyDao
import com.prireto.sc3.storage.dao.DbContactProfileCard
import com.prireto.sc3.storage.dao.DbContactProfileCardDao
import com.prireto.sc3.storage.dao.DbContactProfilePicture
import com.prireto.sc3.storage.dao.DbContactProfilePictureDao
import com.prireto.sc3.storage.dao.DbContactStatus
import de.greenrobot.event.EventBus
import org.koin.java.KoinJavaComponent
import java.util.Date

/**
 * Contacts in the user's database, with their profile cards, profile pictures, aliases and keys.
 */
class ContactRepositoryImpl(
    private val profileCardDao: DbContactProfileCardDao,
    private val contactDao: DbContactDao,
    private val profilePictureDao: DbContactProfilePictureDao,
    @JvmField val eventBus: EventBus,
    private val contactKeyDao: DbContactKeyDao,
    private val contactAliasDao: DbContactAliasDao
) : ContactRepository {

    /**
     * Includes the user's own contact, unlike getContacts.
     */
    override fun getAllContacts(): List<DbContact> = contactDao.loadAll()

    /**
     * Drops the own contact and every contact whose status isNotContact marks.
     */
    override fun getVisibleContacts(): List<DbContact> =
        getContacts().filter { !DbContactStatus.isNotContact(it.contactStatus) }

    /** Every contact except the user's own. */
    override fun getContacts(): List<DbContact> {
        // Read once per call. A null own uid drops only the contacts whose uid is null.
        val ownUid = ownUid()
        return contactDao.loadAll().filter { it.uid != ownUid }
    }

    override fun getContactById(id: Long): DbContact? = contactDao.load(id)

    /** No contact for a missing uid (callers look up settings that may be unset, such as the support contact). */
    override fun getContactByUuid(uuid: String?): DbContact? =
        uuid?.let { contactDao.queryBuilder().where(DbContactDao.Properties.Uid.eq(it)).limit(1).unique() }

    override fun getProfileCard(contact: DbContact): DbContactProfileCard = contact.getProfileCard()

    /**
     * The loaded picture is kept on the contact, so later calls skip the DAO.
     */
    override fun getProfilePicture(contact: DbContact): DbContactProfilePicture =
        contact.profilePicture ?: profilePictureDao.load(contact.profilePictureId).also { contact.setProfilePicture(it) }

    override fun getContactByKey(contactKey: String?): DbContact? = getContactByUuid(contactKey)

    /**
     * Uses the display name first, then the first alias, then the uid.
     */
    override fun getDisplayName(contact: DbContact): String =
        getProfileCard(contact).displayName ?: contact.getAliases().firstOrNull()?.name ?: contact.uid

    override fun getOwnContact(): DbContact? = getContactByUuid(ownUid())

    /**
     * A contact made here gets status 0 and origin LOCAL_CREATION.
     */
    override fun findOrCreateContact(contactKey: String, fName: String?, lName: String?): DbContact =
        getContactByUuid(contactKey) ?: createContact(contactKey, fName, lName, 0, CsgContactOrigin.LOCAL_CREATION)

    override fun updateContact(contact: DbContact) {
        // Listeners are told only after the row is written.
        contactDao.update(contact)
        notifyListeners(CsgContactEvent.CONTACT_UPDATED, contact)
    }

    /** Stores [key] as the contact's key for the crypto core [coreIdentifier], replacing the one it had. */
    override fun setProfileCardData(contact: DbContact, coreIdentifier: String?, coreVersion: String?, key: ByteArray?) {
        // Only keys of the same core are removed; keys of other cores stay.
        contactKeyDao.deleteInTx(contact.getKeys().filter { it.coreIdentifier == coreIdentifier })
        contactKeyDao.insert(DbContactKey(null, coreIdentifier, coreVersion, key, Date(), false, contact.id))
        // Drops the cached key list so that the next getKeys reads the new key.
        contact.resetKeys()
    }

    override fun updateProfilePicture(picture: DbContactProfilePicture) {
        // Unlike updateContact, this tells no listener.
        profilePictureDao.update(picture)
    }

    /** Replaces the contact's aliases. */
    override fun setLabels(contact: DbContact, labels: List<String>) {
        // Old aliases go before the new ones are inserted. A name listed twice in labels is stored
        // twice.
        contactAliasDao.deleteInTx(contact.getAliases())
        contactAliasDao.insertInTx(labels.map { DbContactAlias(it, contact) })
        // Clears the cached list so that the next getAliases reads the new rows.
        contact.aliases = null
    }

    override fun createContact(uuid: String, firstName: String?, lastName: String?, status: Int, origin: CsgContactOrigin): DbContact {
        // Without a first name, the uid becomes the alias.
        val alias = firstName ?: uuid
        // no last name is stored empty, as the loaders' SQL joins first and last name (a null would null the whole name)
        val profileCard = DbContactProfileCard(null, firstName, lastName ?: "", null, null, alias, alias)
        // The card and picture are inserted first so that the contact can link to their ids.
        profileCardDao.insert(profileCard)
        val picture = DbContactProfilePicture()
        profilePictureDao.insert(picture)
        val contact = DbContact(uuid, origin)
        contact.contactStatus = status
        contact.timestamp = Date()
        contact.notificationsEnabled = true
        // The column's default since it was added (MigrateV28ToV29).
        contact.contactDirection = GroupDirectionEnum.TWO_WAY_GROUP.mode
        contact.setProfileCard(profileCard)
        contact.setProfilePicture(picture)
        // Inserted before the alias, which refers to the contact.
        contactDao.insert(contact)
        // the alias it was created with (callers pass the e-mail or caller id there), which groups send as its alias
        if (firstName != null) contactAliasDao.insert(DbContactAlias(firstName, contact))
        // Creation sends only CONTACT_CREATED, so notifyContactChanged is not called.
        notifyListeners(CsgContactEvent.CONTACT_CREATED, contact)
        return contact
    }

    /** A non-zero state blocks the contact, zero unblocks it. */
    override fun setBlockState(contact: DbContact, blockState: Int) {
        // Only the BLOCKED bit changes. Status 0x05 becomes 0x45 when blocked and goes back to
        // 0x05 when unblocked.
        if (blockState != 0) contact.addContactStatusFlags(BLOCKED) else contact.clearContactStatusFlags(BLOCKED)
        updateContact(contact)
    }

    override fun setContactState(contact: DbContact, status: Int) {
        // Replaces every flag, the blocked bit included.
        contact.contactStatus = status
        updateContact(contact)
    }

    /** Stores the contact together with its profile card and profile picture. */
    override fun saveContactWithProfile(contact: DbContact) {
        // All three are written with update, so each must already have a row.
        profileCardDao.update(getProfileCard(contact))
        profilePictureDao.update(getProfilePicture(contact))
        updateContact(contact)
    }

    /** Removes the contact's keys, so a new key exchange can replace them. */
    override fun deleteContactData(contact: DbContact) {
        // The contact row itself stays.
        contactKeyDao.deleteInTx(contact.getKeys())
        contact.resetKeys()
    }

    override fun setContactStatus(uid: String, state: Int) {
        // An unknown uid changes nothing and raises no error.
        getContactByUuid(uid)?.let { setContactState(it, state) }
    }

    override fun setContactLevel(uid: String, level: Int) {
        getContactByUuid(uid)?.let {
            it.options = level
            updateContact(it)
        }
    }

    override fun getAllEcsControlContacts(): List<DbContact> =
        contactDao.loadAll().filter { DbContactStatus.hasFlag40(it.contactStatus) }

    /**
     * The first alias with exactly that name picks the contact.
     */
    override fun findByEmail(email: String?): DbContact? =
        contactAliasDao.queryBuilder().where(DbContactAliasDao.Properties.Name.eq(email)).limit(1).unique()
            ?.let { getContactById(it.contactId) }

    /** Tells the screens that list contacts, and those showing this one (by its uid), what changed. */
    private fun notifyListeners(event: CsgContactEvent, contact: DbContact) {
        // Resolved on each call rather than held, so Koin need not have ContactService when the
        // repository is built.
        val contactService = KoinJavaComponent.get(ContactService::class.java)
        contactService.notifyEventListeners(event, contact)
        if (event == CsgContactEvent.CONTACT_UPDATED) contactService.notifyContactChanged(contact)
    }

    /**
     * Read anew on every call.
     */
    private fun ownUid(): String? = KoinJavaComponent.get(PrivateStorage::class.java).getString(PrivateKey.USER_UID)

    private companion object {
        /** The status bit of a blocked contact (see DbContactStatus.hasFlag40). */
        const val BLOCKED = 0x40
    }
}
