package com.soltavia.csg4

import android.content.Context
import com.cellcrypt.federal.R
import com.soltavia.csg4.services.call.CsgDisconnectCause
import com.soltavia.csg4.services.contact.ContactService
import com.soltavia.csg4.services.conversation.ConversationService
import com.soltavia.csg4.services.messaging.MessagingService
import com.soltavia.csg4.services.messaging.send.request.SendRequestFactory
import com.prireto.sc3.storage.StorageAgent
import com.prireto.sc3.storage.dao.DbMessage
import com.prireto.sc3.storage.dao.DbMessageDao
import org.koin.core.KoinComponent
import org.koin.core.inject

/**
 * Sending texts and whole conversations to chosen contacts, and the texts and icons of call items.
 */
class ConversationOperations : KoinComponent {
    private val contactService: ContactService by inject()
    private val conversationService: ConversationService by inject()
    private val messagingService: MessagingService by inject()
    private val sendRequestFactory: SendRequestFactory by inject()
    private val storageAgent: StorageAgent by inject()
    private val context: Context by inject()

    /** Sends each text to each contact, named by uid; contacts that are not found are skipped. */
    @Suppress("UNUSED_PARAMETER")
    fun sendText(texts: List<String>, contactUids: List<CharSequence>, context: Context) {
        for (uid in contactUids) {
            val contact = contactService.getContactByUid(uid.toString()) ?: continue
            val conversationId = conversationService.getConversationByContactId(contact.id).conversationId
            texts.forEach { messagingService.send(sendRequestFactory.createTextRequest(it, conversationId)) }
        }
    }

    fun sendTextMessage(texts: List<String>, contactUids: List<CharSequence>, context: Context) =
        sendText(texts, contactUids, context)

    /** Sends the text messages of the conversations, oldest first, to each contact. */
    fun forwardConversations(conversationIds: List<Long>, contactUids: List<CharSequence>, context: Context) {
        val texts = conversationIds.flatMap { conversationId ->
            storageAgent.messageDao.queryBuilder()
                .where(DbMessageDao.Properties.ConversationId.eq(conversationId))
                .orderAsc(DbMessageDao.Properties.TimestampSort)
                .list()
                .filterIsInstance<DbMessage>()
                .mapNotNull { it.content }
        }
        sendText(texts, contactUids, context)
    }

    fun callStatusText(cause: CsgDisconnectCause): String = context.getString(
        when (cause) {
            CsgDisconnectCause.FAILED_CALL, CsgDisconnectCause.UNKNOWN -> R.string.call_failed
            CsgDisconnectCause.BUSY -> R.string.call_busy
            CsgDisconnectCause.ANSWERED_ELSEWHERE -> R.string.answered_elsewhere
            CsgDisconnectCause.REJECTED -> R.string.call_rejected
            CsgDisconnectCause.CANCELLED -> R.string.call_canceled
            CsgDisconnectCause.CALLEE_OFFLINE -> R.string.contact_unavailable
            CsgDisconnectCause.SUCCESS -> R.string.successful_call
            CsgDisconnectCause.CALL_DISCONNECT_NO_ANSWER -> R.string.no_answer
            CsgDisconnectCause.CALL_DISCONNECT_TIMEOUT -> R.string.missed_call
            CsgDisconnectCause.LOST_CONNECTION -> R.string.lost_connection
            CsgDisconnectCause.UNSUPPORTED_CODECS -> R.string.unsupported_codec
            CsgDisconnectCause.UNSUPPORTED_CRYPTO -> R.string.unsupported_crypto
        }
    )

    /** The missed-call icon for an incoming call that was not taken, else the video call icon. */
    fun videoCallIcon(cause: CsgDisconnectCause, incoming: Boolean): Int =
        if (incoming && cause.isMissed()) R.drawable.action_bar_missed_call else R.drawable.ic_system_call

    /** The missed-call icon for an incoming call that was not taken, else the call icon. */
    fun audioCallIcon(cause: CsgDisconnectCause, incoming: Boolean): Int =
        if (incoming && cause.isMissed()) R.drawable.action_bar_missed_call else R.drawable.ic_action_call
}
