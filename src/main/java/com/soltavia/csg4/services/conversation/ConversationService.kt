package com.soltavia.csg4.services.conversation

import android.content.Context
import com.soltavia.csg4.CsgEventDispatcher
import com.soltavia.csg4.modules.conversations.CsgConversationPreviewCreator
import com.soltavia.csg4.services.call.CsgDisconnectCause
import com.soltavia.csg4.services.contact.ContactService
import com.soltavia.csg4.services.database.CsgEmptyCursorException
import com.soltavia.csg4.services.message.CsgMessageItemEvent
import com.soltavia.csg4.services.user_details.UserDetails
import com.soltavia.csg4.services.user_details.UserDetailsKey
import com.prireto.sc3.storage.StorageAgent
import com.prireto.sc3.storage.dao.DaoSession
import com.prireto.sc3.storage.dao.DbAttachmentDao
import com.prireto.sc3.storage.dao.DbBaseConversationItemDao
import com.prireto.sc3.storage.dao.DbCall
import com.prireto.sc3.storage.dao.DbCallDao
import com.prireto.sc3.storage.dao.DbConversation
import com.prireto.sc3.storage.dao.DbConversationDao
import com.prireto.sc3.storage.dao.DbConversationItem
import com.prireto.sc3.storage.dao.DbKeyExchangeDao
import com.prireto.sc3.storage.dao.DbMessageDao
import com.prireto.sc3.storage.repository.ConversationRepository
import de.greenrobot.dao.AbstractDao
import de.greenrobot.dao.Property
import me.leolin.shortcutbadger.ShortcutBadger
import org.koin.core.KoinComponent
import org.koin.core.inject
import java.util.Date

/**
 * The conversation list: reads and stores conversations, keeps their previews and the launcher
 * badge current, and tells listeners when a conversation changes or goes away.
 */
class ConversationService : KoinComponent {
    private val storageAgent: StorageAgent by inject()
    private val contactService: ContactService by inject()
    private val userDetails: UserDetails by inject()
    private val context: Context by inject()

    val daoSession: DaoSession get() = storageAgent.daoSession
    val conversationRepository: ConversationRepository get() = storageAgent.conversationRepository
    val conversationDao: DbConversationDao get() = daoSession.conversationDao

    private val events = CsgEventDispatcher<CsgConversationEvent, CsgConversation>()

    fun addListener(event: CsgConversationEvent, listener: (CsgConversation) -> Unit) = events.addListener(event, listener)

    fun removeListener(event: CsgConversationEvent, listener: (CsgConversation) -> Unit) = events.removeListener(event, listener)

    /** The conversation with the contact; the repository creates it, hidden, when there is none yet. */
    fun getConversationByContactId(contactId: Long): CsgConversation =
        toCsgConversation(conversationRepository.findConversationByKey(contactId))

    /** The conversation with the contact, or null when there is none. */
    fun findConversation(contactId: Long): CsgConversation? =
        conversationDao.queryBuilder()
            .where(DbConversationDao.Properties.ContactId.eq(contactId))
            .unique()
            ?.let { toCsgConversation(it) }

    fun saveConversation(conversation: DbConversation) {
        conversationDao.insertOrReplace(conversation)
    }

    fun onConversationUpdated(conversation: DbConversation) {
        events.dispatch(CsgConversationEvent.CONV_UPDATED, toCsgConversation(conversation))
        updateBadge()
    }

    fun notifyConversationDeleted(conversation: DbConversation) {
        events.dispatch(CsgConversationEvent.CONV_DELETED, toCsgConversation(conversation))
    }

    /** Hides the conversation from the list; its items stay. */
    fun archiveConversation(conversationId: Long) {
        val conversation = conversationDao.load(conversationId) ?: return
        conversation.hidden = true
        saveConversation(conversation)
        onConversationUpdated(conversation)
    }

    /** Recomputes the preview text and time from the conversation's newest item. */
    fun refreshPreview(conversation: DbConversation) {
        val loader = CsgConversationPreviewLoader(daoSession.database)
        loader.whereClause = "WHERE CONVERSATION_ID = ?"
        loader.whereArgs = listOf(conversation.id.toString())
        loader.includeCalls = userDetails.isEnabled(UserDetailsKey.CALL_HISTORY)
        val preview = try {
            loader.queryFirst()
        } catch (e: CsgEmptyCursorException) {
            null
        }
        conversation.previewText = preview?.let { CsgConversationPreviewCreator.getPreviewText(conversation.getContact(), it) }
        conversation.previewTimestamp = preview?.let { Date(it.timestampSort) }
        saveConversation(conversation)
        onConversationUpdated(conversation)
    }

    /** Recomputes the previews of every stored conversation. */
    fun refreshPreviews() = conversationDao.loadAll().forEach { refreshPreview(it as DbConversation) }

    fun onMessageItemChanged(event: CsgMessageItemEvent, item: DbConversationItem) {
        item.conversation?.let { refreshPreview(it) }
    }

    fun fetchConversationCount(filter: String): Long = CsgConversationLoader().queryConversations(null, null, filter).size.toLong()

    fun loadConversations(size: Int, position: Int, filter: String): List<CsgConversation> =
        CsgConversationLoader().queryConversations(size, position, filter).map { toCsgConversation(it) }

    fun getUnreadMessageCount(): Int = countUnread(null)

    /** The incoming items not yet read, of the conversation, or of all conversations when it is null. */
    private fun countUnread(conversationId: Long?): Int {
        fun count(dao: AbstractDao<*, *>, incoming: Property, read: Property, conversation: Property) = dao.queryBuilder()
            .where(incoming.eq(true), read.eq(false)).apply { conversationId?.let { where(conversation.eq(it)) } }.count().toInt()
        return with(daoSession) {
            count(messageDao, DbMessageDao.Properties.Incoming, DbMessageDao.Properties.Read, DbMessageDao.Properties.ConversationId) +
                count(keyExchangeDao, DbKeyExchangeDao.Properties.Incoming, DbKeyExchangeDao.Properties.Read, DbKeyExchangeDao.Properties.ConversationId) +
                count(attachmentDao, DbAttachmentDao.Properties.Incoming, DbAttachmentDao.Properties.Read, DbAttachmentDao.Properties.ConversationId) +
                count(baseConversationItemDao, DbBaseConversationItemDao.Properties.Incoming, DbBaseConversationItemDao.Properties.Read, DbBaseConversationItemDao.Properties.ConversationId) +
                count(callDao, DbCallDao.Properties.Incoming, DbCallDao.Properties.Read, DbCallDao.Properties.ConversationId)
        }
    }

    fun getMissedCallCount(): Int =
        daoSession.callDao.queryBuilder()
            .where(DbCallDao.Properties.Incoming.eq(true), DbCallDao.Properties.Read.eq(false))
            .list()
            .filterIsInstance<DbCall>()
            .count { CsgDisconnectCause.fromCode(it.disconnectCause).isMissed() }

    /** Shows the unread message count on the launcher icon, where the launcher supports it. */
    fun updateBadge() {
        ShortcutBadger.applyCount(context, getUnreadMessageCount())
    }

    private fun toCsgConversation(conversation: DbConversation): CsgConversation {
        val dbContact = conversation.getContact()
        val contact = contactService.toCsgContact(dbContact)
        return CsgConversation(
            id = conversation.id,
            displayName = storageAgent.contactRepository.getDisplayName(dbContact),
            preview = conversation.previewText,
            timestamp = conversation.previewTimestamp,
            unreadMsg = countUnread(conversation.id),
            contactStatus = dbContact.contactStatus,
            alias = contact.aliases.firstOrNull() ?: "",
            contactId = conversation.contactId,
            isGroup = contact.isGroup,
            securityInfo = contact.securityInfo
        )
    }
}
