/*
 * Sends outgoing conversation requests, loads messages, marks them read and deletes them, and
 * tells listeners about item changes. Every send goes through internalSend. It first launches a
 * key-up request when the conversation's contact has no thumbnail. Then it prepares the request,
 * hands its gateway request to SendController and, for text and forward requests, queues an
 * archiver copy the same way. Each request is launched on a shared I/O scope or on a single-thread
 * scope, chosen by its parallelization type. publishItemEvent and onDeleteClick report changes
 * through eventDispatcher as item ids plus a conversation id.
 */
package com.soltavia.csg4.services.messaging

import com.soltavia.csg4.CsgDispatchers
import com.soltavia.csg4.CsgEventDispatcher
import com.soltavia.csg4.api.SendController
import com.soltavia.csg4.services.attachment.AttachmentService
import com.soltavia.csg4.services.contact.ContactService
import com.soltavia.csg4.services.conversation.ConversationService
import com.soltavia.csg4.services.database.DBManager
import com.soltavia.csg4.services.message.CsgMessageItemEvent
import com.soltavia.csg4.services.message.MessageService
import com.soltavia.csg4.services.messaging.dto.CsgMessage
import com.soltavia.csg4.services.messaging.exception.CsgContactDoesNotExistsException
import com.soltavia.csg4.services.messaging.loader.CsgMessageLoader
import com.soltavia.csg4.services.messaging.send.request.CsgForwardMessageRequest
import com.soltavia.csg4.services.messaging.send.request.CsgSendKeyExchangeMessageRequest
import com.soltavia.csg4.services.messaging.send.request.CsgSendMessageParallelizationType
import com.soltavia.csg4.services.messaging.send.request.CsgSendMessageRequest
import com.soltavia.csg4.services.messaging.send.request.CsgSendTextMessageRequest
import com.soltavia.csg4.services.messaging.send.request.CsgUnnecessaryMessageException
import com.soltavia.csg4.services.messaging.send.request.SendRequestFactory
import com.soltavia.csg4.services.user_details.UserDetails
import com.soltavia.csg4.services.user_details.UserDetailsKey
import com.prireto.sc3.conversations.StatusSetter
import com.prireto.sc3.enums.ArchiverMessageType
import com.prireto.sc3.logging.Logger
import com.prireto.sc3.modules.messaging.MessageType
import com.prireto.sc3.storage.StorageAgent
import com.prireto.sc3.storage.dao.DbConversationItem
import com.prireto.sc3.storage.dao.DbCall
import com.prireto.sc3.storage.dao.DbKeyExchange
import com.prireto.sc3.storage.dao.DbMessage
import com.prireto.sc3.storage.dao.DbKeyExchangeType
import com.prireto.sc3.storage.dao.DbMessageApiItem
import com.prireto.sc3.webservices.messaging.MessageSyncManager
import com.prireto.sc3.webservices.messaging.MessagingAPI
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import org.koin.core.KoinComponent
import org.koin.core.get
import org.koin.core.inject

open class MessagingService : KoinComponent {

    /**
     * Koin resolves this lazily, but the two scopes below read it while they are built, so it is
     * resolved when the service is constructed.
     */
    private val dispatchers: CsgDispatchers by inject()

    /**
     * Each parallel request gets its own coroutine on the I/O dispatcher, so such sends may
     * overlap and finish in any order.
     */
    private val parallelScope = CoroutineScope(dispatchers.io + Job())
    /**
     * All coroutines launched here share one named thread, so they start in launch order and never
     * run on two threads at once; NO_PARALLELIZATION requests and sendAll depend on this.
     */
    private val serialScope = CoroutineScope(dispatchers.newSingleThreadDispatcher("CsgMessagingServiceImpl") + Job())

    /**
     * Public; each event pairs a CsgMessageItemEvent with a CsgMessagingEventDTO payload.
     */
    val eventDispatcher = CsgEventDispatcher<CsgMessageItemEvent, CsgMessagingEventDTO>()

    private val storageAgent: StorageAgent by inject()
    private val sendController: SendController by inject()
    private val messageService: MessageService by inject()
    private val contactService: ContactService by inject()
    private val attachmentService: AttachmentService by inject()
    private val sendRequestFactory: SendRequestFactory by inject()
    private val conversationService: ConversationService by inject()
    private val userDetails: UserDetails by inject()

    /**
     * Runs one request on the calling coroutine. A missing contact or an unnecessary request ends
     * it quietly without a failure mark. Only an unexpected preparation error marks the persisted
     * item as failed.
     */
    private suspend fun internalSend(sendMessageRequest: CsgSendMessageRequest) {
        // First preemptively check if the contact has a corresponding key-up
        // except if this message request is the key-up request
        if (!(sendMessageRequest is CsgSendKeyExchangeMessageRequest && sendMessageRequest.persistence.keyType == DbKeyExchangeType.KEY_UP)) {
            // The KEY_UP exemption above keeps the key-up launched below from starting yet another
            // key-up check for itself.
            val contact = contactService.getContactByConversationId(sendMessageRequest.getPersistence().conversationId)

            // With no contact the request is dropped: nothing reaches the gateway and the item is
            // not marked failed.
            if (contact == null) {
                Logger.logException(this::class.java, CsgContactDoesNotExistsException("Cannot load contact to check for key up"))
                return
            }

            // The key-up goes through send as a separate coroutine, so this method goes on without
            // waiting for it.
            if (contact.thumbnail == null) {
                // createGatewayRequest is called here only to name its request type in the log.
                Logger.log(
                    this::class.java,
                    "KX Spam 3 - messageRequestType: ${sendMessageRequest.getPersistence()::class.java.simpleName}, gatewayRequestType: ${sendMessageRequest.getPersistence().createGatewayRequest().getRequestType()}"
                )
                // Send a key-up before the actual message request
                send(sendRequestFactory.createKeyExchangeRequest(DbKeyExchangeType.KEY_UP, sendMessageRequest.getPersistence().conversationId))
            }
        }

        // Prepare the request before it is handed to the gateway
        try {
            sendMessageRequest.send()
        } catch (unecessaryMessageException: CsgUnnecessaryMessageException) {
            // This exception ends the send with only a log line; the persisted item keeps its
            // state and the gateway is never contacted.
            Logger.log(this::class.java, "Aborting send process of unnecessary message: $unecessaryMessageException")
            return
        } catch (exception: Exception) {
            // Any other preparation error marks the item as failed before returning, again without
            // contacting the gateway.
            sendMessageRequest.getPersistence().markSendFailed()
            Logger.logError(this::class.java, "internalSend unexpectedFailure, cannot prepare request", exception)
            return
        }

        // Send the actual request to the gateway
        sendController.sendGatewayRequest(sendMessageRequest.getPersistence().createGatewayRequest())

        // If the request type is "TEXT", "FORWARD", make an archiver send request
        val archiverRequest = if (sendMessageRequest::class in listOf(CsgSendTextMessageRequest::class, CsgForwardMessageRequest::class)) {
            // The class check above is an exact KClass match, so subclasses of the text or forward
            // request types get no archive copy.
            sendRequestFactory.createArchiveRequest(sendMessageRequest.getPersistence().createGatewayRequest().conversationItem as DbMessageApiItem, ArchiverMessageType.MESSAGE_OUTGOING)
        } else {
            null
        }
        archiverRequest?.let {
            // The archive request goes back through send, so it runs later on whichever scope its
            // own parallelization type picks, not inside this call.
            send(archiverRequest)
        }
    }

    /**
     * Runs synchronously on the caller's thread. The CALL_HISTORY user setting is passed to the
     * loader as its audit-logging flag, and offset and size are passed through unchanged.
     */
    fun loadMessages(conversationId: Long, offset: Int, size: Int): List<CsgMessage> {
        val isAuditLoggingEnabled = userDetails.isEnabled(UserDetailsKey.CALL_HISTORY)
        // Requires DBManager.daoSession to be set; the !! throws NullPointerException otherwise.
        val loader = CsgMessageLoader(DBManager.daoSession!!.database, conversationId, offset, size, isAuditLoggingEnabled)
        return loader
            .loadMessages()
    }

    fun publishItemEvent(event: CsgMessageItemEvent, item: DbConversationItem) {
        // A single item is wrapped as a one-element id list, so listeners get the same payload
        // shape as for bulk deletes.
        eventDispatcher.dispatch(event, CsgMessagingEventDTO(itemId = listOf(item.id), conversationId = item.conversation.id))
    }

    /**
     * Returns at once without a Job; the request runs later on the scope its parallelization type
     * selects.
     */
    fun send(sendMessageRequest: CsgSendMessageRequest) {
        when (sendMessageRequest.getParallelizationType()) {
            CsgSendMessageParallelizationType.PARALLEL -> {
                parallelScope.launch {
                    internalSend(sendMessageRequest)
                }
            }
            CsgSendMessageParallelizationType.NO_PARALLELIZATION -> {
                serialScope.launch {
                    internalSend(sendMessageRequest)
                }
            }
        }
    }

    /**
     * All requests share one coroutine on the serial scope, each finishing internalSend before the
     * next starts. A request dropped for a missing contact or a preparation error does not stop
     * the loop. The returned Job lets the caller wait for or cancel the batch.
     */
    fun sendAll(sendMessageRequests: List<CsgSendMessageRequest>): Job {
        return serialScope.launch {
            for (sendRequest in sendMessageRequests) {
                internalSend(sendRequest)
            }
        }
    }

    /**
     * Marks the unread ones of the given messages as read; updateItem then publishes each change
     * and refreshes the conversation.
     */
    fun setMessagesRead(conversationId: Long, messages: List<CsgMessage>) {
        // READ statuses are collected here and handed over in one batch after the loop.
        val reads = ArrayList<StatusSetter.SetStatusRequest>()
        // Messages already marked read are skipped. A message whose row no longer loads gives a
        // null item and is neither updated nor reported.
        messages.filter { !it.read }.forEach { message ->
            val item: DbConversationItem? = when (message.type) {
                // Types other than TEXT, KEY_EXCHANGE and CALL_RECORD are loaded as attachments,
                // which use isRead instead of read.
                MessageType.TEXT -> (storageAgent.messageDao.load(message.id) as DbMessage?)?.apply { read = true }
                MessageType.KEY_EXCHANGE -> (storageAgent.keyExchangeDao.load(message.id) as DbKeyExchange?)?.apply { read = true }
                MessageType.CALL_RECORD -> (storageAgent.callDao.load(message.id) as DbCall?)?.apply { read = true }
                else -> storageAgent.attachmentDao.load(message.id)?.apply { isRead = true }
            }
            // A READ status is queued only for incoming DbMessageApiItem rows with a guid;
            // outgoing items and those without a guid change only locally.
            item?.let { storageAgent.conversationItemRepository.updateItem(it) }
            (item as? DbMessageApiItem)?.takeIf { message.incoming && it.guid != null }?.let { read ->
                reads.add(StatusSetter.SetStatusRequest(read.guid, MessagingAPI.Status.READ))
            }
        }
        // the senders hear their texts were read: the statuses go to the server as delivered ones do
        if (reads.isNotEmpty()) get<MessageSyncManager>().receiver.handOverStatuses(reads)
    }

    /**
     * Deletes the given messages of the conversation, attachments with their files, and tells
     * listeners which items are gone.
     */
    fun onDeleteClick(conversationId: Long, messages: List<CsgMessage>) {
        // Text and key-exchange rows are deleted by key, calls through messageService.deleteCall,
        // and every other type through attachmentService after loading it.
        messages.forEach { message ->
            when (message.type) {
                MessageType.TEXT -> storageAgent.messageDao.deleteByKey(message.id)
                MessageType.KEY_EXCHANGE -> storageAgent.keyExchangeDao.deleteByKey(message.id)
                MessageType.CALL_RECORD -> (storageAgent.callDao.load(message.id) as DbCall?)?.let { messageService.deleteCall(it) }
                else -> attachmentService.deleteAttachment(attachmentService.loadCsgAttachment(message.id))
            }
        }
        // Dispatched once after all deletions with every given id, including a CALL_RECORD id
        // whose row did not load; an empty list still dispatches an event with no ids.
        eventDispatcher.dispatch(CsgMessageItemEvent.MESSAGE_ITEM_DELETED, CsgMessagingEventDTO(messages.map { it.id }, conversationId))
    }
}
