package com.soltavia.csg4.services.call

import com.soltavia.csg4.services.user_details.UserDetails
import com.soltavia.csg4.services.user_details.UserDetailsKey
import com.prireto.sc3.storage.StorageAgent
import org.koin.core.KoinComponent
import org.koin.core.inject
import java.util.Date

/**
 * Writes calls into the conversation with the caller, while the user keeps a call history.
 */
class CallHistory : KoinComponent {
    private val storageAgent: StorageAgent by inject()
    private val userDetails: UserDetails by inject()

    @Suppress("UNUSED_PARAMETER")
    fun addCallRecord(
        contactUid: String?,
        isIncoming: Boolean,
        disconnectCause: CsgDisconnectCause,
        isVideoRecording: Boolean,
        eventUtcDate: Date,
        callId: String?,
        isVideoCall: Boolean
    ) {
        if (!userDetails.isEnabled(UserDetailsKey.CALL_HISTORY)) return
        val session = storageAgent.daoSession
        val contact = storageAgent.contactRepository.getContactByUuid(contactUid) ?: return
        val conversation = storageAgent.conversationRepository.findConversationByKey(contact.id)
        // A missed incoming call stays unread until the user opens the conversation.
        val read = !(isIncoming && disconnectCause.isMissed())
        val call = storageAgent.conversationItemRepository.insertCall(
            conversation, contact, disconnectCause, isIncoming, read, eventUtcDate, null, false
        )
        call.isVideoCall = isVideoCall
        session.callDao.update(call)
    }
}
