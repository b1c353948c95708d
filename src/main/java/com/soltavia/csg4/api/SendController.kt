/*
 * Turns gateway requests for key exchanges, text messages and attachments into send jobs, runs
 * them, and keeps the stored status of each conversation item in line with how its job ends.
 * sendGatewayRequest checks preconditions, builds a wire request with buildSendRequest, starts a
 * job and records it in runningJobs under its guid. onSuccess and onFailure retry, finalize
 * statuses or drop that entry. A connection-status observer cancels every tracked job whenever the
 * status is anything but CONNECTED. All status writes go through two helpers that change the item
 * only when its type matches and then persist it.
 */
package com.soltavia.csg4.api

import com.soltavia.csg4.CsgDispatchers
import com.soltavia.csg4.api.vault.CsgJob
import com.soltavia.csg4.api.vault.CsgSendAttachmentJob
import com.soltavia.csg4.services.attachment.FileOperations
import com.soltavia.csg4.services.connection.ConnectionService
import com.soltavia.csg4.services.connection.ConnectionStatus
import com.prireto.sc3.conversations.requests.GatewayRequest
import com.prireto.sc3.conversations.requests.SendAttachmentGatewayRequest
import com.prireto.sc3.conversations.requests.SendAttachmentRequest
import com.prireto.sc3.conversations.requests.SendMessageGatewayRequest
import com.prireto.sc3.conversations.requests.SendRequest
import com.prireto.sc3.crypto.exceptions.CryptoCoreException
import com.prireto.sc3.enums.ArchiverMessageType
import com.prireto.sc3.logging.Logger
import com.prireto.sc3.modules.group_profile.service.GroupService
import com.prireto.sc3.storage.StorageAgent
import com.prireto.sc3.storage.dao.DbAttachment
import com.prireto.sc3.storage.dao.DbAttachmentStatus
import com.prireto.sc3.storage.dao.DbConversationItem
import com.prireto.sc3.storage.dao.DbKeyExchange
import com.prireto.sc3.storage.dao.DbKeyExchangeType
import com.prireto.sc3.storage.dao.DbMessageApiItem
import com.prireto.sc3.storage.dao.DbMessageStatus
import com.prireto.sc3.storage.repository.ConversationItemRepository
import com.prireto.sc3.strategies.JobCompletionListener
import com.prireto.sc3.strategies.SendMessageJob
import com.prireto.sc3.strategies.SendMessageStrategy
import com.prireto.sc3.webservices.messaging.MessagingAPI
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.koin.core.KoinComponent
import org.koin.core.inject
import org.koin.java.KoinJavaComponent
import java.io.File
import java.io.UnsupportedEncodingException
import java.util.concurrent.ConcurrentHashMap
import kotlin.coroutines.CoroutineContext

class SendController :
    CoroutineScope,
    JobCompletionListener,
    KoinComponent {
    private val dispatchers by inject<CsgDispatchers>()
    /**
     * Coroutines launched for retries run on the injected IO dispatcher under one parent Job owned
     * by the controller.
     */
    override val coroutineContext: CoroutineContext =
        dispatchers.io + Job()
    private val connectionService by inject<ConnectionService>()
    private val storageAgent by inject<StorageAgent>()
    private val conversationItemRepository: ConversationItemRepository =
        storageAgent.conversationItemRepository
    private val fileOperations by inject<FileOperations>()
    /**
     * Jobs in flight, keyed by request guid. An entry is added when a job starts. It is removed on
     * success, final failure, cancelJob or loss of connection. A new request with the same guid
     * cancels the old job first.
     */
    private val runningJobs = ConcurrentHashMap<String, CsgJob>()

    init {
        // On any status other than CONNECTED, every tracked job is cancelled and its item reset:
        // attachments to DOWNLOADED and messages to NONE, so nothing stays marked SENDING. The map
        // is cleared once, after the loop.
        connectionService.observeStatus { status: ConnectionStatus ->
            if (status != ConnectionStatus.CONNECTED) {
                for (job in runningJobs.values) {
                    job.cancel()
                    val dbConversationItem = job.buildRequest().conversationItem
                    updateAttachmentStatus(dbConversationItem, DbAttachmentStatus.DOWNLOADED)
                    updateMessageStatus(dbConversationItem, DbMessageStatus.NONE)
                }
                runningJobs.clear()
            }
        }
    }

    override fun onSuccess(job: CsgJob) {
        val sendMessageJob: SendMessageJob = job as SendMessageJob

        runningJobs.remove(sendMessageJob.request.guid)

        val request = sendMessageJob.request
        // Text and key-exchange sends need nothing beyond removal from runningJobs; only
        // attachment sends have follow-up work.
        if (request.mimeType != MessagingAPI.MimeType.ATTACHMENT) {
            return
        }

        val conversationItem = request.conversationItem as DbAttachment
        updateAttachmentStatus(conversationItem, DbAttachmentStatus.DOWNLOADED)
        // The attachment status goes back to DOWNLOADED for every attachment. Only for call types,
        // incoming or outgoing, is the local file at the path held in authToken deleted, and only
        // if it exists.
        if ((ArchiverMessageType.fromString(conversationItem.archiverMessageType) == ArchiverMessageType.CALL_INCOMING
                    || ArchiverMessageType.fromString(conversationItem.archiverMessageType) == ArchiverMessageType.CALL_OUTGOING )
            && fileOperations.fileExists(conversationItem.authToken)
        ) {
            File(conversationItem.authToken).delete()
        }
    }

    override fun onFailure(job: CsgJob, failure: CsgJobFailureReason) {
        val csgJobAttemptController = job.attemptController
        // A retry is considered only while attemptCount is below maxAttempts. For example, with
        // maxAttempts 3, attemptCount 2 may reschedule, while at 3 the failure becomes final.
        if (csgJobAttemptController.attemptCount < csgJobAttemptController.maxAttempts) {
            launch {
                // When canRetry() returns true the coroutine ends here without scheduling
                // anything. Otherwise it waits the delay from computeDelay() and calls runAttempt
                // again.
                if (job.canRetry()) {
                    return@launch
                }
                val nextDelay = job.attemptController.computeDelay()
                Logger.log(
                    this@SendController.javaClass,
                    "Scheduling rerun of job (id: ${job.buildRequest().conversationItem.id} , delay = $nextDelay)"
                )
                delay(nextDelay)
                job.runAttempt()
            }
        } else {
            // Out of attempts: the attachment is reset to DOWNLOADED. The message is marked
            // FAILED_NETWORK for BAD_CONNECTION and SENDFAILED for any other reason, and the job
            // is then dropped from runningJobs.
            val dbConversationItem: DbConversationItem = job.buildRequest().conversationItem
            updateAttachmentStatus(dbConversationItem, DbAttachmentStatus.DOWNLOADED)
            val state: DbMessageStatus =
                if (failure == CsgJobFailureReason.BAD_CONNECTION) DbMessageStatus.FAILED_NETWORK
                else DbMessageStatus.SENDFAILED

            Logger.log(
                SendController::class.java,
                "Failed to send attachment ${dbConversationItem.id}, status: ${state.name}"
            )

            updateMessageStatus(dbConversationItem, state)
            runningJobs.remove(job.buildRequest().guid)
        }
    }

    fun cancelJob(id: String) {
        // Unknown ids return quietly. Unlike the disconnect path, this changes no stored status.
        val job = runningJobs[id] ?: return
        runningJobs.remove(id)
        job.cancel()
    }

    fun sendGatewayRequest(request: GatewayRequest) {
        // Nothing is sent and no status changes while the account is unregistered. A null contact
        // throws instead of failing the item.
        if (!connectionService.isAccountRegistered()) return

        val contact = request.contact
            ?: throw IllegalStateException("Request contact cannot be null")

        // Request types: 1 = key up, 2 = key down, 3 = text message, 4 = attachment.
        // Only key exchange requests may be sent before the contact has a key.
        if (contact.findKeyByCoreIdentifier("score")?.key == null &&
            request.requestType != 1
            && request.requestType != 2
        ) {
            // Such items are marked PENDING_KX rather than failed.
            updateMessageStatus(request.conversationItem, DbMessageStatus.PENDING_KX)
            return
        }
        // A null or empty guid cannot key runningJobs, so the item is failed at once.
        if (request.guid.isNullOrEmpty()) {
            Logger.log(this::class.java, "Cannot send message: empty requestId")
            updateMessageStatus(request.conversationItem, DbMessageStatus.SENDFAILED)
            return
        }

        val sendRequest = buildSendRequest(request)

        // buildSendRequest returns null for any request type outside 1 to 4, and for text whose
        // encryption yields null or throws.
        if (sendRequest == null) {
            Logger.log(this::class.java, "Cannot send message: null sendRequest")
            updateMessageStatus(request.conversationItem, DbMessageStatus.SENDFAILED)
            return
        }

        val requestId = sendRequest.guid
        // A job already running under this guid is cancelled; the new job then takes its place in
        // the map.
        runningJobs[requestId]?.cancel()

        // getType(), not the field: an attachment request answers 4 from its getter and leaves the field 0
        val job = when (sendRequest.getType()) {
            4 -> CsgSendAttachmentJob(
                sendRequest as SendAttachmentRequest,
                this
            )
            else -> SendMessageJob(sendRequest as SendRequest, this)
        }

        job.runAttempt()
        runningJobs[requestId] = job

        updateMessageStatus(request.conversationItem, DbMessageStatus.SENDING)
    }

    /**
     * Chooses the wire request by gateway request type: 3 for text, 1 or 2 for key exchange, 4 for
     * attachment, and null for anything else.
     */
    private fun buildSendRequest(request: GatewayRequest): SendRequest? = when (request.requestType) {
        3 -> {
            with(request as SendMessageGatewayRequest) {
                try {
                    // Encrypts with the contact's "score" key. A null result makes the branch
                    // null, and crypto or encoding exceptions are logged and also give null.
                    val encryptedMessage = SendMessageStrategy.encryptText(
                        body,
                        contact?.findKeyByCoreIdentifier("score")?.key
                    )

                    encryptedMessage?.let {
                        // For text, body gets the contact uid, contactGuid the encrypted text,
                        // sender the request text and errorMessage the sender name. Timestamp is
                        // the conversation item id, or -1 when there is no item.
                        SendRequest().apply {
                            body = contact!!.uid
                            type = 3
                            timestamp = request.conversationItem?.id ?: -1L
                            guid = request.guid!!
                            mimeType = request.mimeType
                            contactGuid = encryptedMessage
                            conversationItem = request.conversationItem
                            sender = request.text
                            sortKey = request.timestamp
                            messageType = request.messageType
                            errorMessage =
                                SendMessageStrategy.getSenderName(request.conversationItem)
                        }
                    }
                } catch (ex: CryptoCoreException) {
                    Logger.logException(SendMessageStrategy::class.java, ex)
                    null
                } catch (ex1: UnsupportedEncodingException) {
                    Logger.logException(SendMessageStrategy::class.java, ex1)
                    null
                }
            }
        }
        1, 2 -> {
            // Everything here comes from the DbKeyExchange item. KEY_UP gives type 1 and the
            // KEY_UP mime type, and any other key type gives 2 and KEY_DOWN. contactGuid takes the
            // gateway request body.
            with(request.conversationItem as DbKeyExchange) {
                SendRequest().apply {
                    body = getContact().uid
                    type = when (getKeyType()) {
                        DbKeyExchangeType.KEY_UP -> 1
                        else -> 2
                    }
                    timestamp = id
                    guid = requestId
                    mimeType =
                        when (getKeyType()) {
                            DbKeyExchangeType.KEY_UP -> MessagingAPI.MimeType.KEY_UP
                            else -> MessagingAPI.MimeType.KEY_DOWN
                        }
                    contactGuid = request.body
                    conversationItem = this@with
                    messageType = ArchiverMessageType.NONE
                }
            }
        }
        4 -> {
            with(request as SendAttachmentGatewayRequest) {
                // The attachment item itself is wrapped. When it has an exportedUri, the sender's
                // group alias is looked up through the archiverRecipient contact and stored in
                // errorMessage; otherwise errorMessage stays null.
                val attachment = request.conversationItem as DbAttachment
                SendAttachmentRequest(attachment).apply {
                    var senderAlias: String? = null
                    if (attachment.exportedUri != null) {
                        val groupMember = KoinJavaComponent.get<GroupService>(GroupService::class.java).getGroupMember(
                            KoinJavaComponent.get<StorageAgent>(StorageAgent::class.java).contactRepository.getContactByUuid(attachment.archiverRecipient).uid, attachment.exportedUri, true
                        )
                        senderAlias = groupMember?.alias
                    }
                    errorMessage = senderAlias
                }
            }
        }
        else -> null
    }

    /**
     * Null items and non-attachments are ignored; otherwise the status is set and the item saved.
     */
    private fun updateAttachmentStatus(dbConversationItem: DbConversationItem?, state: DbAttachmentStatus) {
        if (dbConversationItem is DbAttachment) {
            dbConversationItem.setAttachmentStatus(state)
            conversationItemRepository.updateItem(dbConversationItem)
        }
    }

    /**
     * Only DbMessageApiItem instances are updated and saved; null or other item types are ignored.
     */
    private fun updateMessageStatus(dbConversationItem: DbConversationItem?, state: DbMessageStatus) {
        if (dbConversationItem is DbMessageApiItem) {
            dbConversationItem.status = state
            conversationItemRepository.updateItem(dbConversationItem)
        }
    }
}
