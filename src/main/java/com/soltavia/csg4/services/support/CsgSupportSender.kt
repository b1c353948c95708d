/*
 * Sends text messages and log files to the configured support contact. Both paths read the stored
 * support contact, resolve its contact record and conversation, build send requests through
 * SendRequestFactory and pass them to MessagingService, all on the IO dispatcher. Each returns
 * false when no support contact is stored and true after the requests have been passed to send.
 * All dependencies are Lazy, so Koin resolves each one only on first use.
 */
package com.soltavia.csg4.services.support

import android.net.Uri
import com.soltavia.csg4.CsgDispatchers
import com.soltavia.csg4.modules.settings.preferences.media_quality.MediaQuality
import com.soltavia.csg4.services.attachment.FileOperations
import com.soltavia.csg4.services.contact.ContactService
import com.soltavia.csg4.services.conversation.ConversationService
import com.soltavia.csg4.services.messaging.MessagingService
import com.soltavia.csg4.services.messaging.send.request.SendRequestFactory
import kotlinx.coroutines.withContext
import org.koin.core.KoinComponent
import org.koin.core.inject
import java.io.File

class CsgSupportSender: KoinComponent {

    private val dispatchers: Lazy<CsgDispatchers> = inject()
    private val contactService: Lazy<ContactService> = inject()
    private val conversationService: Lazy<ConversationService> = inject()
    private val messagingService: Lazy<MessagingService> = inject()
    private val sendRequestFactory: Lazy<SendRequestFactory> = inject()
    private val fileOperations: Lazy<FileOperations> = inject()
    private val supportContactRepository: Lazy<SupportContactRepository> = inject()

    /**
     * Turns the file into a Uri through FileOperations and delegates to the Uri overload; with the
     * default null message, only the attachment is sent.
     */
    suspend fun sendLogFile(logFile: File, message: String? = null): Boolean {
        val uri = fileOperations.value.getUriForFile(logFile)
        return sendLogFile(uri, message)
    }

    suspend fun sendLogFile(
        logFileUri: Uri,
        message: String?,
    ): Boolean {
        // The repository lookups and send calls run on the IO dispatcher, not on the caller's
        // thread.
        return withContext(dispatchers.value.io){

            val supportContact = supportContactRepository.value.getSupportContact()
                ?: return@withContext false

            // Send Message
            val contact = contactService.value.getContactByUid(supportContact.uid)
            // contact!! throws if no contact record matches the stored uid, so that case raises an
            // exception instead of returning false.
            val conversation = conversationService.value
                .getConversationByContactId(contact!!.id)

            // The optional text request is submitted before the attachment request.
            if(message != null){
                val textRequest = sendRequestFactory.value.createTextRequest(
                    text = message,
                    conversationId = conversation.conversationId
                )
                messagingService.value.send(textRequest)
            }

            // MediaQuality.Original is used so the log file is not recompressed. archive false marks
            // it as a normal attachment.
            val logfileRequest = sendRequestFactory.value.createAttachmentRequest(
                uri = logFileUri,
                messageId = conversation.conversationId,
                mediaQuality = MediaQuality.Original,
                archive = false,
            )
            messagingService.value.send(logfileRequest)

            // Returned whatever send does with the requests, since its results are not read.
            return@withContext true

        }
    }

    /**
     * Follows the same lookup chain as sendLogFile but submits a single text request, returning
     * false when no support contact is stored.
     */
    suspend fun sendMessage(message: String): Boolean {
        return withContext(dispatchers.value.io){

            val supportContact = supportContactRepository.value.getSupportContact()
                ?: return@withContext false

            // Send Message
            val contact = contactService.value.getContactByUid(supportContact.uid)
            val conversation = conversationService.value
                .getConversationByContactId(contact!!.id)

                val request = sendRequestFactory.value.createTextRequest(
                    text = message,
                    conversationId = conversation.conversationId
                )
                messagingService.value.send(request)
            return@withContext true
        }

    }
}
