/*
 * Builds the one-line preview text shown for a conversation from a CsgConversationPreviewDTO.
 * getPreviewText branches on the item type. Group notifications resolve a member name through
 * getMemberDisplayName and then wording through getGroupNotificationText. Messages and attachments
 * may get a sender prefix from getSenderPrefix. Calls and key exchanges map a stored code to a
 * fixed string. The current user's uid, read from PrivateStorage, decides between "you" wording
 * and a null member name, and the injected services are resolved lazily by Koin on first use.
 */
package com.soltavia.csg4.modules.conversations

import android.content.Context

import com.cellcrypt.federal.R
import com.soltavia.csg4.services.attachment.AttachmentService
import com.soltavia.csg4.services.call.CsgDisconnectCause
import com.soltavia.csg4.services.contact.ContactService
import com.soltavia.csg4.services.conversation.CsgConversationPreviewDTO
import com.soltavia.csg4.storage.PrivateKey
import com.soltavia.csg4.storage.PrivateStorage
import com.prireto.sc3.MainApplication
import com.prireto.sc3.modules.group_profile.service.GroupService
import com.prireto.sc3.storage.dao.DbContact
import com.prireto.sc3.storage.dao.DbContactStatus
import com.prireto.sc3.storage.dao.DbConversationItemType
import com.prireto.sc3.storage.dao.DbEcsNotificationType
import com.prireto.sc3.storage.dao.DbKeyExchangeType

import org.koin.core.KoinComponent
import org.koin.core.inject

/**
 * Stateless singleton whose only state is the injected services, so its functions can be called
 * from anywhere once Koin has started.
 */
object CsgConversationPreviewCreator : KoinComponent {
    private val contactService by inject<ContactService>()
    private val groupService by inject<GroupService>()
    private val attachmentService by inject<AttachmentService>()
    private val privateStorage by inject<PrivateStorage>()

    fun getGroupNotificationText(
        memberDisplayName: String?,
        type: DbEcsNotificationType,
        userUid: String?,
        context: Context,
    ): String {
        // isUser decides between the "you" string and the third-person string for the same event
        // type.
        val myUid = privateStorage.getString(PrivateKey.USER_UID)
        val isUser = myUid == userUid
        
        // Falls back to the generic member label when the name or the uid is null.
        // getMemberDisplayName returns null for the current user, and in that case isUser normally
        // picks a "you" string anyway.
        val displayableMemberName = if (memberDisplayName != null && userUid != null) memberDisplayName
        else MainApplication.context.getString(R.string.group_member)
        
        return when (type) {
            DbEcsNotificationType.USER_ADDED -> {
                if (isUser) context.getString(R.string.you_were_added_to_the_group)
                else context.getString(R.string.joined_the_group, displayableMemberName)
            }
            DbEcsNotificationType.USER_REMOVED -> {
                if (isUser) context.getString(R.string.you_were_removed_from_the_group)
                else context.getString(R.string.was_removed_from_the_group, displayableMemberName)
            }
            DbEcsNotificationType.USER_LEFT -> {
                if (isUser) context.getString(R.string.you_left_the_group)
                else context.getString(R.string.was_removed_from_the_group, displayableMemberName)
            }
            // Promotion and demotion use the same text whoever the member is, so isUser and the
            // name are ignored here.
            DbEcsNotificationType.USER_PROMOTED -> {
                context.getString(R.string.you_are_now_an_admin_of_the_group)
            }
            DbEcsNotificationType.USER_DEMOTED -> {
                context.getString(R.string.you_are_no_longer_an_admin_of_the_group)
            }
            // For someone else creating the group, the member name is passed as a format argument
            // to the string.
            DbEcsNotificationType.GROUP_CREATED -> {
                if (isUser) context.getString(R.string.you_created_this_group)
                else context.getString(R.string.you_were_added_to_the_group, displayableMemberName)
            }
            DbEcsNotificationType.GROUP_DELETED -> {
                context.getString(R.string.the_group_was_deactivated)
            }
            else -> {
                context.getString(R.string.group_notification)
            }
        }
    }

    /**
     * Looks the member up in the group identified by contact.uid. If the member is not found, it
     * uses the organization of the contact with that uid, and then the generic member label. A
     * null result means the member is the current user.
     */
    fun getMemberDisplayName(contact: DbContact, memberUid: String): String? {
        val context = MainApplication.context
        
        // Get member info from the group member data
        val groupMember = groupService.getGroupMember(contact.uid, memberUid, true)
        if (groupMember == null) {
            val contactByUid = contactService.getContactByUid(memberUid)
            return contactByUid?.organization ?: context.getString(R.string.group_member)
        }
        
        // Return null if this is the current user
        val myUid = privateStorage.getString(PrivateKey.USER_UID)
        // The null return lets getSenderPrefix drop the prefix and lets getGroupNotificationText
        // choose its fallback wording.
        if (myUid == groupMember.uid) {
            return null
        }
        
        // Use the member's display name
        return groupMember.displayName
    }

    /**
     * Outgoing items always get the "you" prefix. Incoming items get a member name only in group
     * conversations with a known sender; otherwise the result is null and no prefix is shown.
     */
    fun getSenderPrefix(contact: DbContact, previewDTO: CsgConversationPreviewDTO): String? {
        // If the message is from the current user, just show "You"
        if (!previewDTO.isIncoming) {
            return MainApplication.context.getString(R.string.you)
        }
        
        // For group conversations that have a member UID, get their display name
        val isGroupConversation = DbContactStatus.hasFlag20(contact.contactStatus)
        if (!isGroupConversation) {
            return null
        }
        
        // No sender UID, no prefix
        val messageSenderUid = previewDTO.senderUid
        if (messageSenderUid.isNullOrEmpty()) {
            return null
        }
        
        return getMemberDisplayName(contact, messageSenderUid)
    }
    
    /**
     * The when has no else branch, so each DbConversationItemType value needs its own branch here.
     */
    fun getPreviewText(contact: DbContact, previewDTO: CsgConversationPreviewDTO): String {
        
        val type = DbConversationItemType.getType(previewDTO.itemType)

        val context = MainApplication.context

        return when (type) {
            DbConversationItemType.ECS_NOTIFICATION -> {
                // For notifications, content holds the numeric notification code as text. A null
                // or non-numeric content throws here, as does a null senderUid on the next line.
                val notificationType = DbEcsNotificationType.getType(previewDTO.content!!.toInt())
                val userUid = previewDTO.senderUid!!
                val memberDisplayName = getMemberDisplayName(contact, userUid)
                
                getGroupNotificationText(memberDisplayName, notificationType, userUid, context)
            }
            DbConversationItemType.MESSAGE -> {
                val prefix = getSenderPrefix(contact, previewDTO)
                // With a prefix P and content "hi" the preview is "P: hi"; without a prefix the
                // raw content is shown.
                if (prefix == null) {
                    previewDTO.content!!
                } else {
                    "$prefix: ${previewDTO.content}"
                }
            }
            DbConversationItemType.CALL -> {
                // For calls, content holds the disconnect code as text. UNKNOWN shares the
                // call-failed string with FAILED_CALL.
                val disconnectCause = CsgDisconnectCause.fromCode(previewDTO.content!!.toInt())
                val statusText = when (disconnectCause) {
                    CsgDisconnectCause.FAILED_CALL -> R.string.call_failed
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
                    CsgDisconnectCause.UNKNOWN -> R.string.call_failed
                }
                context.getString(statusText)
            }
            DbConversationItemType.ATTACHMENT -> {
                val attachmentContent = previewDTO.content!!
                
                // The attachment content is passed to isVoiceNoteFile, which chooses between the
                // voice-note label and the generic attachment label.
                val fileType = if (attachmentService.isVoiceNoteFile(attachmentContent)) {
                    context.getString(R.string.voice_note)
                } else {
                    context.getString(R.string.attachment)
                }

                // Uses the same prefix rule as messages, e.g. prefix P on a voice note gives "P: "
                // followed by the voice-note label.
                val senderPrefix = getSenderPrefix(contact, previewDTO)
                if (senderPrefix != null) {
                    "$senderPrefix: $fileType"
                } else {
                    fileType
                }
            }
            DbConversationItemType.KEY_EXCHANGE -> {
                // Key exchanges read keyExchangeType rather than content. Types other than KEY_UP
                // and KEY_DOWN produce an empty preview.
                when (DbKeyExchangeType.getKeyExchangeType(previewDTO.keyExchangeType)) {
                    DbKeyExchangeType.KEY_UP -> {
                        context.getString(R.string.key_request)
                    }
                    DbKeyExchangeType.KEY_DOWN -> {
                        context.getString(R.string.key_response)
                    }
                    else -> ""
                }
            }
        }
    }
}
