/*
 * Uploads an encrypted attachment file and then sends its encrypted metadata as a message to the
 * attachment's contact. execute starts a coroutine on the IO dispatcher. When the attachment lacks
 * an auth token or remote uri, it requests a slot from the vault, uploads the .enc file to the
 * returned uri, then stores and persists the token and uri before calling encryptAndSend;
 * otherwise it calls encryptAndSend directly. encryptAndSend encrypts the metadata with the
 * contact's key and the user's private key, hands a SendRequest to a SendMessageJob, and sends an
 * archive request. Every failure goes through fail, which reports to the listener unless cancel
 * has set the cancelled flag.
 */
package com.soltavia.csg4.api.vault

import android.net.Uri
import com.soltavia.csg4.CsgDispatchers
import com.soltavia.csg4.api.CsgJobFailureReason
import com.soltavia.csg4.api.UrlProvider
import com.soltavia.csg4.api.base.CsgHttpMethod
import com.soltavia.csg4.isNonBlank
import com.soltavia.csg4.services.crypto.CryptoService
import com.soltavia.csg4.services.crypto.CsgEncryptResult
import com.soltavia.csg4.services.messaging.MessagingService
import com.soltavia.csg4.services.messaging.send.request.SendRequestFactory
import com.soltavia.csg4.services.network.CsgConnectionException
import com.soltavia.csg4.services.user_details.UserDetails
import com.soltavia.csg4.utils.CsgDestructibleData
import com.google.gson.Gson
import com.prireto.sc3.attachments.AttachmentMetadata
import com.prireto.sc3.conversations.requests.SendAttachmentRequest
import com.prireto.sc3.conversations.requests.SendRequest
import com.prireto.sc3.enums.ArchiverMessageType
import com.prireto.sc3.logging.Logger
import com.prireto.sc3.profile.UserCryptoDetails
import com.prireto.sc3.storage.StorageAgent
import com.prireto.sc3.storage.dao.DbAttachment
import com.prireto.sc3.storage.dao.DbAttachmentStatus
import com.prireto.sc3.strategies.JobCompletionListener
import com.prireto.sc3.strategies.SendMessageJob
import com.prireto.sc3.webservices.messaging.MessagingAPI
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import org.koin.core.KoinComponent
import org.koin.core.inject
import java.io.File
import kotlin.coroutines.CoroutineContext

/**
 * Runs one SendAttachmentRequest; dependencies come from Koin on first use, and the job's own
 * coroutine scope lets cancel stop its coroutine.
 */
internal class CsgSendAttachmentJob(
    internal val request: SendAttachmentRequest,
    private val completionListener: JobCompletionListener
) : CsgJob(), CoroutineScope, KoinComponent {

    private val dispatchers: CsgDispatchers by inject()
    /**
     * Each instance gets its own Job(), so cancelling this scope stops only this job's coroutine;
     * dispatchers must be declared above because it is read while this property is initialised.
     */
    override val coroutineContext = dispatchers.io + Job()

    /**
     * Set by cancel and checked at the start of execute, in encryptAndSend and in fail.
     */
    private var cancelled = false

    private val gson = Gson()

    private val vaultClient: VaultClient by inject()

    private val messagingService: MessagingService by inject()

    private val sendRequestFactory: SendRequestFactory by inject()

    private val storageAgent: StorageAgent by inject()

    private val userCryptoDetails: UserCryptoDetails by inject()

    private val cryptoService: CryptoService by inject()

    private val urlProvider: UrlProvider by inject()

    private val userDetails: UserDetails by inject()

    override fun buildRequest(): SendRequest = request

    /**
     * Returns true only after cancel has run.
     */
    override fun canRetry() = cancelled

    override fun cancel() {
        // Cancels the vault transfer keyed by the attachment id, the same key uploadFile receives;
        // a null id throws here.
        vaultClient.cancel(request.attachment.id!!.toLong())
        coroutineContext.cancel()
        cancelled = true
    }

    override fun execute() {
        launch {
            if (cancelled) return@launch

            // A missing token or uri means no upload has completed, so the slot request and upload
            // run; when both are present, the earlier upload is reused and only the metadata send
            // runs.
            if (!request.attachment.authToken.isNonBlank || !request.attachment.uri.isNonBlank) {
                // send spot request
                request.attachment.setAttachmentStatus(DbAttachmentStatus.UPLOADING)
                // The UPLOADING status is persisted before the path check, so a bad path still
                // leaves the item marked as uploading.
                storageAgent.conversationItemRepository.updateItem(request.attachment)

                // A null, blank or non-.enc path fails before any network call.
                if (request.attachment.path.isNullOrBlank() || !request.attachment.path!!.endsWith(".enc")) {
                    return@launch fail("File path should be present and of .enc format")
                }

                val userUid = userDetails.getUserUid()
                val did = userDetails.getUserDid()
                // Current time in seconds with a fraction, e.g. 1500 ms becomes 1.5.
                val timestamp = System.currentTimeMillis().toDouble() / 1000

                // requestId must be non-null or this throws.
                val spotRequest = CsgSlotRequestDTO(request.attachment.requestId!!, userUid, did, 7_776_000.0, timestamp)
                val spotRequestBody = gson.toJson(spotRequest).toByteArray()

                val result: String
                try {
                    result = vaultClient.sendRequest(
                        CsgHttpMethod.POST,
                        urlProvider.attachmentUrls.attachmentBaseUrl,
                        spotRequestBody
                    )
                } catch (e: Exception) {
                    // reasonFor maps connection errors to BAD_CONNECTION and every other exception
                    // to GENERIC.
                    return@launch fail("Spot request failed", e.reasonFor)
                }

                val spotResponse = gson.fromJson(result, CsgSlotResponseDTO::class.java)
                val file = File(request.attachment.path)
                try {
                    // A false return from the upload is reported as a GENERIC failure, and a
                    // thrown exception is mapped through reasonFor.
                    if (!vaultClient.uploadFile(request.attachment.id!!.toLong(), spotResponse.uri, file)) {
                        return@launch fail("Upload request failed", CsgJobFailureReason.GENERIC)
                    }
                } catch (e: Exception) {
                    return@launch fail("Upload request failed", e.reasonFor)
                }

                // Token and uri are checked only after the upload returns, just before they are
                // written to the attachment.
                if (spotResponse.token.isNullOrBlank() || spotResponse.uri.isNullOrBlank()) {
                    return@launch fail("SpotRequest is invalid: token or uri is null", CsgJobFailureReason.GENERIC)
                }

                request.attachment.authToken = spotResponse.token
                request.attachment.uri = spotResponse.uri
                // Once the token and uri are persisted, a later execute for this attachment takes
                // the resume branch and skips the upload.
                request.attachment.setAttachmentStatus(DbAttachmentStatus.DOWNLOADED)
                storageAgent.conversationItemRepository.updateItem(request.attachment)

                encryptAndSend(this@CsgSendAttachmentJob)
                return@launch
            } else {
                //file downloaded, resume stopped job
                encryptAndSend(this@CsgSendAttachmentJob)
            }
        }
    }

    /**
     * Receives this job as job, so every field read here belongs to this instance.
     */
    private fun encryptAndSend(job: CsgSendAttachmentJob) {
        if (job.cancelled) return

        val metadata = Uri.parse(job.request.attachment.uri)
        // Only schemes starting with http, such as http and https, pass; a uri with no scheme or a
        // local one such as file fails.
        if (metadata.scheme == null || !metadata.scheme!!.startsWith("http")) {
            return job.fail("Invalid remote uri")
        }

        val metadataJson = gson.toJson(AttachmentMetadata(job.request.attachment))
        val contact = job.request.attachment.getContact()!!
        // The key is looked up by the core identifier "score"; if no such key exists, the job
        // fails.
        val contactKey = contact.findKeyByCoreIdentifier("score")?.key
            ?: return job.fail("Contact key is null")
        // The private key (getKeyMaterial(); the keyMaterial field holds the public key) is wrapped
        // so it can be cleared right after encryption; it is cleared only when encryption is
        // reached, not on the early null return.
        val userPrivateKey = CsgDestructibleData(job.userCryptoDetails.getKeyMaterial())
        if (userPrivateKey.storedValue == null) return job.fail("User private key is null")

        val encryptResult = job.cryptoService.encrypt(metadataJson, contactKey, userPrivateKey.storedValue!!)
        userPrivateKey.clear()

        // An Error fails with the cause's message, or with its toString when the message is null;
        // a result that is neither Error nor Success returns without reporting.
        if (encryptResult is CsgEncryptResult.Error) {
            return job.fail(encryptResult.cause.message ?: encryptResult.cause.toString())
        }

        val encryptedMetadata = (encryptResult as? CsgEncryptResult.Success)?.ciphertext ?: return
        val attachment: DbAttachment = job.request.attachment
        // Fields are filled as the code maps them: the contact uid goes in body, the encrypted
        // metadata in contactGuid, the remote uri in subject, the auth token in fileName and the
        // attachment id in timestamp.
        val sendRequest = SendRequest()
        sendRequest.body = contact.uid
        sendRequest.type = 4
        sendRequest.timestamp = attachment.id!!.toLong()
        sendRequest.guid = attachment.requestId
        sendRequest.mimeType = MessagingAPI.MimeType.ATTACHMENT
        sendRequest.contactGuid = encryptedMetadata
        sendRequest.conversationItem = attachment
        sendRequest.sender = attachment.archiverRecipient
        // Falls back to -1.0 when the attachment has no archiver timestamp.
        sendRequest.sortKey = attachment.archiverTimestamp?.toDouble() ?: -1.0
        sendRequest.subject = attachment.uri
        sendRequest.fileName = attachment.authToken
        sendRequest.messageType = ArchiverMessageType.fromString(attachment.archiverMessageType)
        sendRequest.errorMessage = job.request.errorMessage

        // This job's completion listener is passed on to SendMessageJob.
        SendMessageJob(sendRequest, job.completionListener).runAttempt()

        // The archive request is created after runAttempt returns and is sent only when the
        // factory returns one.
        val archiveRequest = job.sendRequestFactory.createArchiveRequest(attachment, ArchiverMessageType.ATTACHMENT_OUTGOING)

        archiveRequest?.let { job.messagingService.send(it) }
    }

    /**
     * Logs the message and reports the reason; a cancelled job reports nothing, so cancelling
     * never surfaces as a failure.
     */
    private fun fail(message: String, reason: CsgJobFailureReason = CsgJobFailureReason.GENERIC) {
        if (cancelled) return

        Logger.log(CsgSendAttachmentJob::class.java, "Attachment upload failed: $message")
        completionListener.onFailure(this, reason)
    }

    private val Exception.reasonFor
        get() = if (this is CsgConnectionException) CsgJobFailureReason.BAD_CONNECTION else CsgJobFailureReason.GENERIC

}
