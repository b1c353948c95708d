/*
 * Forwards the selected messages of a conversation to the contacts returned by a contact picker.
 * It runs as a coroutine on the presenter's scope and checks that every selected item is a text
 * message or an exportable attachment. It then ends selection mode, sends each message to each
 * recipient's conversation in creation order, and posts a confirmation.
 */
package com.soltavia.csg4.modules.messaging.presenters

import android.content.Intent
import com.cellcrypt.federal.R
import com.soltavia.csg4.modules.CsgActivityParameter
import com.soltavia.csg4.services.messaging.dto.CsgAttachmentMessage
import com.soltavia.csg4.services.messaging.dto.CsgConversationItem
import com.soltavia.csg4.services.messaging.dto.CsgTextMessageDTO
import com.soltavia.csg4.services.messaging.send.persistence.CsgForwardMessagePersistence
import com.soltavia.csg4.services.messaging.send.request.CsgForwardMessageRequest
import kotlinx.coroutines.launch

internal fun MessagingSelectionPresenter.onContactSelectionResult(items: List<CsgConversationItem>, data: Intent) {
    launch {
        val selected = getSelectedMessages(items).toMutableList()

        val hasForwardableItems = allTextOrExportable(selected)

        if (hasForwardableItems.not()) {
            return@launch
        }

        // Selection is cleared before the recipients are read, so it ends even when the result
        // carries no contact ids.
        clearSelection(items)

        val recipientIds: ArrayList<Int>? = if (data.hasExtra(CsgActivityParameter.SELECTED_CONTACT_IDS)) data.extras!!.getIntegerArrayList(CsgActivityParameter.SELECTED_CONTACT_IDS) else null

        if (recipientIds == null) {
            return@launch
        }

        if (selected.size > 1) {
            selected.sortBy { it.timestampCreated }
        }

        // Sends go message by message: with 2 messages and 3 recipients, the first message goes to
        // all three recipients before the second, for 6 sends in all.
        selected.forEach { message ->
            if (message is CsgTextMessageDTO) {
                recipientIds.forEach { recipientId ->
                    val conversationForecast = conversationService.value.getConversationByContactId(recipientId.toLong())
                    messagingService.value.send(sendRequestFactory.value.createTextRequest(message.content, conversationForecast.id))
                }
            }

            if (message is CsgAttachmentMessage) {
                recipientIds.forEach { recipientId ->
                    val conversationForecast = conversationService.value.getConversationByContactId(recipientId.toLong())

                    // Attachments are forwarded by reloading their stored record by message id
                    // instead of sending content taken from the message object.
                    messagingService.value.send(
                        CsgForwardMessageRequest(
                            CsgForwardMessagePersistence(
                                sendRequestFactory.value.storageAgent.attachmentDao.load(message.id),
                                conversationForecast.id
                            )
                        )
                    )
                }
            }
        }

        selectionParameters.run {
            titleResId.postValue(R.string.messages_forwarded)

            // A contact intent for navigation is posted only when there is exactly one recipient.
            if (recipientIds.size == 1) {
                val intent = navigationIntents.value.createContactIntent(recipientIds.first().toLong(), context)
                pickerIntent.postValue(intent)
            }
        }
    }
}
