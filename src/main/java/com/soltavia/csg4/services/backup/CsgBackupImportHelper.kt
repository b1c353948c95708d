/*
 * Imports contacts and groups from a backup into the local database after checking their aliases
 * with the contact server. importContact and importGroup follow the same path. Each first returns
 * the local row that already has the backup uid, if there is one. Otherwise it passes the initial
 * and last alias to filterValidAliases, creates the contact through ContactRepository, writes the
 * profile card, and adds a second alias row when two distinct aliases survive. All DAOs come from
 * DBManager.daoSession when the helper is built. deleteConversations later sends a contact request
 * for each imported id.
 */
package com.soltavia.csg4.services.backup

import com.soltavia.csg4.api.CsgAliasLookupRequestDTO
import com.soltavia.csg4.api.UrlProvider
import com.soltavia.csg4.api.base.CsgHttpMethod
import com.soltavia.csg4.api.base.CsgResponse
import com.soltavia.csg4.api.base.RequestCreator
import com.soltavia.csg4.api.base.RequestFailedException
import com.soltavia.csg4.api.base.authorization.CsgAuthorizationType
import com.soltavia.csg4.services.backup.dto.CsgBackupContactDTO
import com.soltavia.csg4.services.backup.dto.CsgBackupGroupDTO
import com.soltavia.csg4.services.contact.CsgContactOrigin
import com.soltavia.csg4.services.database.DBManager
import com.soltavia.csg4.services.network.HttpClientHolder
import com.soltavia.csg4.services.user_details.UserDetails
import com.soltavia.csg4.utils.CsgBackupUtils
import com.prireto.sc3.conversations.ConversationsAgent
import com.prireto.sc3.logging.Logger
import com.prireto.sc3.storage.StorageAgent
import com.prireto.sc3.storage.dao.DbAttachmentDao
import com.prireto.sc3.storage.dao.DbBaseConversationItemDao
import com.prireto.sc3.storage.dao.DbCallDao
import com.prireto.sc3.storage.dao.DbContactAlias
import com.prireto.sc3.storage.dao.DbContactAliasDao
import com.prireto.sc3.storage.dao.DbContactDao
import com.prireto.sc3.storage.dao.DbContactKeyDao
import com.prireto.sc3.storage.dao.DbContactProfileCardDao
import com.prireto.sc3.storage.dao.DbGroupMemberDao
import com.prireto.sc3.storage.dao.DbKeyExchangeDao
import com.prireto.sc3.storage.dao.DbMessageDao
import com.prireto.sc3.storage.dao.DbPbxExtensionDao
import com.prireto.sc3.storage.repository.ContactRepository
import com.prireto.sc3.storage.repository.PbxExtensionRepository
import com.prireto.sc3.utils.Utils
import com.prireto.sc3.webservices.contact.ContactQueryResponseDto

import com.google.gson.reflect.TypeToken

import org.koin.core.KoinComponent
import org.koin.core.inject

/**
 * Every DAO field dereferences DBManager.daoSession with !!, so the session must be open before
 * construction or a NullPointerException is thrown.
 */
class CsgBackupImportHelper internal constructor(): KoinComponent {
    private val storageAgent: Lazy<StorageAgent> = inject()
    /**
     * Reading storageAgent.value here resolves the Koin dependency during construction, unlike the
     * lazies below, which resolve on first use.
     */
    private val contactRepository: ContactRepository = storageAgent.value.contactRepository
    private val contactDao: DbContactDao = DBManager.daoSession!!.contactDao
    val contactKeyDao: DbContactKeyDao = DBManager.daoSession!!.contactKeyDao
    private val contactProfileCardDao: DbContactProfileCardDao = DBManager.daoSession!!.contactProfileCardDao
    private val contactAliasDao: DbContactAliasDao = DBManager.daoSession!!.contactAliasDao
    val messageDao: DbMessageDao = DBManager.daoSession!!.messageDao
    val attachmentDao: DbAttachmentDao = DBManager.daoSession!!.attachmentDao
    val callDao: DbCallDao = DBManager.daoSession!!.callDao
    val keyExchangeDao: DbKeyExchangeDao = DBManager.daoSession!!.keyExchangeDao
    val baseConversationItemDao: DbBaseConversationItemDao = DBManager.daoSession!!.baseConversationItemDao
    val pbxExtensionDao: DbPbxExtensionDao = DBManager.daoSession!!.pbxExtensionDao
    val pbxExtensionRepository: PbxExtensionRepository = storageAgent.value.pbxExtensionRepository
    val groupMemberDao: DbGroupMemberDao = DBManager.daoSession!!.groupMemberDao

    private val conversationsAgent: Lazy<ConversationsAgent> = inject()
    private val userDetails: Lazy<UserDetails> = inject()
    private val urlProvider: Lazy<UrlProvider> = inject()
    private val httpClientHolder: Lazy<HttpClientHolder> = inject()
    private val requestCreator: Lazy<RequestCreator> = inject()

    /**
     * Verifies with the server that the provided backup aliases still belong to the given uid.
     * If the server can't be reached, all non-empty aliases are accepted.
     *
     * @param uid  the uid of the user being imported
     * @param aliases  the provided aliases
     * @return  the aliases that can be imported
     */
    private suspend fun filterValidAliases(uid: String, aliases: Array<String>): List<String> {
        // Maps each alias's hex SHA-256 digest back to the plain alias. Equal aliases collapse
        // into one key, and an empty last alias is hashed and sent like any other.
        val shaAliases = aliases
            .map { Pair(Utils.toHexString(Utils.sha256(it), 0, 32), it) }
            .toMap()

        // The request carries the signed-in user's uid; the imported uid is only compared against
        // the response below.
        val dto = CsgAliasLookupRequestDTO(
            uid = userDetails.value.getUserUid(),
            contacts = shaAliases.keys.toTypedArray(),
            isJsonObjectResponse = true
        )
        val request = requestCreator.value.createRequest(
            url = urlProvider.value.contactUrls.contactBaseUrl,
            method = CsgHttpMethod.POST,
            data = dto,
            authorizationType = CsgAuthorizationType.Prireto
        )

        // The response is deserialized as a map keyed by the same hex digests that were sent.
        val httpResponse = httpClientHolder.value.apiClient.execute<Map<String, ContactQueryResponseDto>>(
            request = request,
            type = object : TypeToken<Map<String, ContactQueryResponseDto>>() {}.type
        )

        // On success an alias is kept only when its entry has result 1 and names the imported uid.
        // Unknown digests map to null and are dropped. The output follows the response map's
        // order, which sets what callers see as first() and last().
        return when (httpResponse) {
            is CsgResponse.Success -> httpResponse
                .data
                .filter { it.value.result == 1 && it.value.uid == uid }
                .map { shaAliases[it.key] }
                .filterNotNull()
            is CsgResponse.Failure.Timeout, is CsgResponse.Failure.ConnectionError -> {
                // Callers put the initial alias first, so it names the whole lookup in the log.
                Logger.log(
                    CsgBackupImportHelper::class.java,
                    "Couldn't validate alias {${aliases.first()}} due to connection reasons",
                )
                // Without a server answer, only empty strings are removed. For example, ["alice",
                // ""] becomes ["alice"].
                aliases.filter { it.isNotEmpty() }
            }
            else -> throw RequestFailedException("Error when executing alias lookup request: $httpResponse")
        }
    }

    /**
     * Returns the local id of the new or existing contact. Returns null when the DTO is invalid or
     * no alias passes validation. A RequestFailedException from the lookup propagates to the
     * caller.
     */
    suspend fun importContact(contactDto: CsgBackupContactDTO): Long? {
        if (!contactDto.isValid) {
            Logger.log(CsgBackupImportHelper::class.java, "Invalid contact")
            return null
        }

        // Contact already exists.
        val existingContact = contactDao.queryBuilder()
            .where(DbContactDao.Properties.Uid.eq(contactDto.uid!!))
            .unique()
        // An existing uid is returned as is, without any alias check or profile update.
        if (existingContact != null) {
            return existingContact.id
        }

        // Don't import contacts with invalid aliases.
        val aliases = arrayOf(contactDto.initialAlias!!, contactDto.lastAlias ?: "")
        // When only one alias survives, first() and last() below are the same string.
        val validAliases = filterValidAliases(contactDto.uid, aliases)
        if (validAliases.isEmpty()) {
            Logger.log(javaClass, "Contact with no valid aliases")
            return null
        }

        // Create contact
        val newContact = contactRepository.createContact(
            contactDto.uid,
            validAliases.first(),
            contactDto.nickname,
            CsgBackupUtils.buildFlags(contactDto.active, contactDto.favorite),
            CsgContactOrigin.LOCAL_CREATION
        )
        // Fill in profile card
        newContact.profileCard.apply {
            firstName = contactDto.firstName
            lastName = contactDto.lastName
            nickname = contactDto.nickname
            initialAlias = validAliases.first()
            lastAlias = validAliases.last()
        }
        // createContact returns the card already attached, so the changes must be written back
        // explicitly.
        contactProfileCardDao.update(newContact.profileCard)

        // Import aliases
        if (validAliases.first() != validAliases.last()) {
            val alias = DbContactAlias()
            alias.name = validAliases.last()
            alias.contactId = newContact.id
            contactAliasDao.insert(alias)
        }

        return newContact.id
    }

    /**
     * Returns the local id and uid of the group contact, or null on the same conditions as
     * importContact.
     */
    suspend fun importGroup(groupDto: CsgBackupGroupDTO): Pair<Long, String>? {
        if (!groupDto.isComplete()) {
            Logger.log(CsgBackupImportHelper::class.java, "Invalid group")
            return null
        }

        // Group already exists.
        val existingGroup = contactDao.queryBuilder()
            .where(DbContactDao.Properties.Uid.eq(groupDto.uid!!))
            .unique()
        if (existingGroup != null) {
            return Pair(existingGroup.id, existingGroup.uid)
        }

        // Don't import contacts with invalid aliases.
        val aliases = arrayOf(groupDto.initialAlias!!, groupDto.lastAlias ?: "")
        val validAliases = filterValidAliases(groupDto.uid, aliases)
        if (validAliases.isEmpty()) {
            Logger.log(javaClass, "Group with no valid aliases")
            return null
        }

        // Create contact; flag bit 32 is added for groups
        val newContact = contactRepository.createContact(
            groupDto.uid,
            validAliases.first(),
            null,
            CsgBackupUtils.buildFlags(groupDto.active, groupDto.favorite) + 32,
            CsgContactOrigin.LOCAL_CREATION
        )
        // Fill in profile card
        newContact.profileCard.firstName = groupDto.groupName
        contactProfileCardDao.update(newContact.profileCard)

        // Import aliases
        if (validAliases.first() != validAliases.last()) {
            val alias = DbContactAlias()
            alias.name = validAliases.last()
            alias.contactId = newContact.id
            contactAliasDao.insert(alias)
        }

        return Pair(newContact.id, newContact.uid)
    }

    /**
     * Sends delete conversation requests for the imported contacts.
     *
     * @param contactIdList  the list of contact IDs whose conversation we need to delete
     */
    fun deleteConversations(contactIdList: List<Long>) {
        // Each id sends its own request, in list order, using the contact fetched by id from the
        // repository.
        for (contactId in contactIdList) {
            conversationsAgent.value.sendContactRequest(contactRepository.getContactById(contactId))
        }
    }
}
