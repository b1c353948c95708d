/*
 * Processes one batch of incoming messages from the messaging server. Each message is dispatched
 * by MIME type to store chat items, handle key exchanges, update contact profiles or apply group
 * (CCI) responses and notifications. Statuses are not sent one at a time: every branch queues a
 * delivery or error status in pendingStatusRequests through sendStatus. After the batch,
 * handOverStatuses passes the whole set to the shared StatusSetter. Completion reaches
 * onCompleteCallback directly for an empty batch, and otherwise through the EventBus onEvent
 * handler when an OnStatusSettingCompleteEvent arrives, so the instance must stay registered for
 * the callback to fire.
 */
package com.prireto.sc3.conversations

import com.prireto.sc3.logging.Logger
import predicates.ActionClickListener
import android.os.Handler
import android.os.HandlerThread

import com.cellcrypt.federal.R
import com.soltavia.csg4.services.attachment.AttachmentService
import com.soltavia.csg4.services.conversation.ConversationService
import com.soltavia.csg4.services.crypto.CryptoService
import com.soltavia.csg4.services.group.CsgGroupCreationEvent
import com.soltavia.csg4.services.messaging.MessagingService
import com.soltavia.csg4.services.messaging.send.request.SendRequestFactory
import com.soltavia.csg4.services.notification.MessageNotificationProvider
import com.soltavia.csg4.services.notification.NotificationService
import com.soltavia.csg4.storage.PrivateKey
import com.google.common.collect.Collections2
import com.google.gson.JsonSyntaxException
import com.prireto.sc3.MainApplication
import com.prireto.sc3.attachments.AttachmentMetadata
import com.prireto.sc3.contacts.ContactProfileUpdater
import com.prireto.sc3.contacts.ContactsAgent
import com.prireto.sc3.conversations.requests.SendContactResponseGatewayRequest
import com.prireto.sc3.crypto.enums.CoreReturnEnum
import com.prireto.sc3.crypto.exceptions.CryptoCoreException
import com.prireto.sc3.enums.ArchiverMessageType
import com.prireto.sc3.eventbus.events.statuses.OnStatusSettingCompleteEvent
import com.prireto.sc3.factories.UidFactory
import com.prireto.sc3.groups.GroupManager
import com.prireto.sc3.groups.GroupPermissionEnum
import com.prireto.sc3.groups.cci.CciAction
import com.prireto.sc3.groups.cci.notifications.AddGroupCciNotification
import com.prireto.sc3.groups.cci.requests.GroupMember
import com.prireto.sc3.groups.cci.responses.AddGroupCciResponse
import com.prireto.sc3.groups.cci.responses.BaseCciResponse
import com.prireto.sc3.groups.cci.responses.EditMembersCciResponse
import com.prireto.sc3.groups.cci.responses.GroupInfoCciResponse
import com.prireto.sc3.groups.cci.responses.ListMembersCciResponse
import com.prireto.sc3.modules.group_profile.service.GroupService
import com.prireto.sc3.profile.ProfileCard
import com.prireto.sc3.profile.UserCryptoDetails
import com.prireto.sc3.storage.StorageAgent
import com.prireto.sc3.storage.dao.DbAttachment
import com.prireto.sc3.storage.dao.DbContact
import com.prireto.sc3.storage.dao.DbContactStatus
import com.prireto.sc3.storage.dao.DbConversation
import com.prireto.sc3.storage.dao.DbEcsNotificationType
import com.prireto.sc3.storage.dao.DbKeyExchange
import com.prireto.sc3.storage.dao.DbKeyExchangeType
import com.prireto.sc3.storage.dao.DbMessage
import com.prireto.sc3.storage.dao.DbMessageApiItem
import com.prireto.sc3.storage.repository.BaseConversationItemRepository
import com.prireto.sc3.storage.repository.RepositoryFactoryImpl
import com.prireto.sc3.utils.Utils
import com.prireto.sc3.webservices.NetworkFunctions
import com.prireto.sc3.webservices.messaging.MessagingAPI.MimeType
import com.prireto.sc3.webservices.messaging.MessagingAPI.Status
import com.prireto.sc3.webservices.messaging.structs.IncomingMessageDto
import com.prireto.sc3.webservices.messaging.structs.IncomingMessageDtoArray

import de.greenrobot.event.EventBus

import java.util.ArrayList
import java.util.Arrays
import java.util.Collections
import java.util.Date
import java.util.HashSet
import java.util.UUID

import org.koin.java.KoinJavaComponent

/**
 * The caller supplies two callbacks. onMoreMessagesCallback is posted when the server reports more
 * messages waiting, and onCompleteCallback is run when a batch is empty or status setting
 * completes.
 */
class MessageReceiver(
    val onCompleteCallback: Runnable,
    val onMoreMessagesCallback: Runnable
) {
    /**
     * A dedicated HandlerThread named after this class is started at construction. Work posted
     * here, such as key exchange replies and the follow-up fetch, runs in posting order on that
     * thread rather than inline in the batch loop.
     */
    val handler: Handler = Handler(HandlerThread(javaClass.name).apply { start() }.looper)
    /**
     * Statuses queued during one processReceivedMessages call collect here. The set is handed to
     * the StatusSetter and then cleared at the end of each non-empty batch, so it carries nothing
     * between batches.
     */
    val pendingStatusRequests: MutableSet<StatusSetter.SetStatusRequest> = HashSet()
    /**
     * Every getKoinInstance field is resolved from the global Koin context when the object is
     * constructed, so Koin must already be started before a MessageReceiver is created.
     */
    val sendRequestFactory = getKoinInstance<SendRequestFactory>()
    val messagingService = getKoinInstance<MessagingService>()
    val context = MainApplication.context
    val notificationService = getKoinInstance<NotificationService>()
    val contactsAgent = getKoinInstance<ContactsAgent>()
    val contactRepository = getKoinInstance<StorageAgent>().contactRepository
    val groupManager = getKoinInstance<GroupManager>()
    val conversationsAgent = getKoinInstance<ConversationsAgent>()
    /**
     * This StatusSetter is created by and belongs to this receiver. handOverStatuses adds to its
     * pendingRequests set and runs it on its own executor.
     */
    val statusSetter = StatusSetter(EventBus.getDefault())
    val userCryptoDetails = getKoinInstance<UserCryptoDetails>()
    /**
     * Only this one crypto core is used. Its name selects the contact key in decryptMessageBody,
     * and it also parses key exchange payloads.
     */
    val cryptoCore = getKoinInstance<CryptoService>().getCore()
    val conversationItemRepository = getKoinInstance<StorageAgent>().conversationItemRepository
    /**
     * The cast requires the StorageAgent's factory to be a RepositoryFactoryImpl. Any other
     * implementation fails here with ClassCastException during construction.
     */
    val baseConversationItemRepository = (getKoinInstance<StorageAgent>().repositoryFactory as RepositoryFactoryImpl).getRepository(BaseConversationItemRepository::class.java)
    val cciRequestRepository = getKoinInstance<StorageAgent>().cciRequestRepository
    val conversationRepository = getKoinInstance<StorageAgent>().conversationRepository

    /**
     * Registration is needed for onEvent to receive OnStatusSettingCompleteEvent. The isRegistered
     * check keeps a second registration of the same instance from being attempted.
     */
    init {
        val eventBus = EventBus.getDefault()
        if (!eventBus.isRegistered(this)) {
            eventBus.register(this)
        }
    }

    /**
     * Each message is handled once in date order. A message whose guid is already stored is only
     * re-acknowledged as delivered. Any branch that returns early through return@forEach skips
     * only that message, and whatever status it queued before returning is still handed over at
     * the end.
     */
    fun processReceivedMessages(messagesDtoArray: IncomingMessageDtoArray) {
        // A null or empty message array goes straight to the else branch, which runs
        // onCompleteCallback synchronously. In that case no statuses are handed over and nothing
        // is posted to the handler.
        if (messagesDtoArray.messages != null && messagesDtoArray.messages.size > 0) {
            // The follow-up fetch is queued on the handler thread before this batch is processed,
            // so it does not wait for this loop to finish.
            if (messagesDtoArray.hasRemainingMessages()) {
                handler.post(onMoreMessagesCallback)
            }

            Logger.log(javaClass, "[Messaging][ReceivedListMessages][size=" + messagesDtoArray.messages.size + "]")

            // The array is copied into a list. sortedBy then produces an ascending-by-date copy to
            // iterate, so the oldest messages are stored first. For example, dates 20.0, 10.0 and
            // 15.0 are processed in the order 10.0, 15.0, 20.0.
            val messages = mutableListOf(*messagesDtoArray.messages)

            // Sort messages by date
            messages.sortedBy { it.date }.forEach { messageDto ->
                val guid = messageDto.guid

                // A guid found in either repository means the item was already stored by an
                // earlier batch. That message skips all processing and falls to the else branch,
                // which only queues DELIVERED again so the server stops resending it.
                if (conversationItemRepository.findMessageByGuid(guid) == null && baseConversationItemRepository.findByGuid(guid) == null) {
                    val mimeType = messageDto.mimeType

                    Logger.log(
                        javaClass,
                        "[Messaging][ReceivedMessageRecord][senderId=" + messageDto.from_uid
                                + ", itemUid=" + messageDto.guid
                                + ", type=" + messageDto.mime_type.type + ']'
                    )

                    // Every handled type ends with markDelivered on success. Failures queue
                    // UNSUPPORTED or CRYPTO_ERROR instead. The contact-block, contact-unknown and
                    // error-unsupported types queue no status at all, and unlisted types get
                    // UNSUPPORTED.
                    when (mimeType) {
                        MimeType.TEXT_PLAIN -> {
                            val senderUid = UidFactory.create(messageDto.from_uid)
                            val senderUri = messageDto.from

                            // The behalfOf variant is used for text and key exchange messages,
                            // while attachments and contact and group messages use the plain
                            // getOrCreateContact. The !! throws NullPointerException if no contact
                            // comes back.
                            val senderContact = contactsAgent.getOrCreateContactOnBehalfOf(senderUid, senderUri, messageDto.behalfOf)!!
                            val conversation = conversationRepository.findConversationByKey(senderContact.id)

                            // A null result means decryptMessageBody has already queued
                            // CRYPTO_ERROR or UNSUPPORTED for this guid, so the message is simply
                            // skipped.
                            val body = decryptMessageBody(messageDto, senderContact) ?: return@forEach

                            val message = DbMessage(messageDto.guid, true, conversation, senderContact, body).apply {
                                // The server date is in seconds and Date expects milliseconds. For
                                // example, a date of 1.5 becomes 1500 ms. Received and sort times
                                // use the local clock instead, so the sort order reflects arrival.
                                timestampServer = Date((messageDto.date * 1000.0).toLong())
                                timestampSent = Date((messageDto.date * 1000.0).toLong())
                                timestampReceived = Date()
                                timestampSort = Date()
                            }

                            // applyBehalfOf must run before save so the behalf-of uid is persisted
                            // with the item.
                            applyBehalfOf(senderContact, message, messageDto)
                            conversationItemRepository.save(message)

                            // The conversation is saved, and a notification may be shown, only
                            // after the message row exists.
                            notifyConversationUpdated(conversation)

                            // createArchiveRequest may return null, in which case nothing is sent
                            // to the archiver.
                            sendRequestFactory.createArchiveRequest(message, ArchiverMessageType.MESSAGE_INCOMING)?.let {
                                messagingService.send(it)
                            }

                            markDelivered(messageDto)
                        }
                        MimeType.ATTACHMENT -> {
                            val senderUid = UidFactory.create(messageDto.from_uid)
                            val senderUri = messageDto.from

                            val senderContact = contactsAgent.getOrCreateContact(senderUid, senderUri)!!
                            val conversation = conversationRepository.findConversationByKey(senderContact.id)

                            val metadataBody = decryptMessageBody(messageDto, senderContact) ?: return@forEach

                            // The decrypted body is expected to be AttachmentMetadata JSON.
                            // Malformed JSON is logged and answered with UNSUPPORTED instead of
                            // DELIVERED, and nothing is stored.
                            val metadata = try {
                                NetworkFunctions.gson.fromJson(metadataBody, AttachmentMetadata::class.java)
                            } catch (e: JsonSyntaxException) {
                                Logger.logException(javaClass, e)
                                sendStatus(messageDto.guid, Status.UNSUPPORTED)
                                return@forEach
                            }

                            // When the disable_external_content resource is true, only metadata
                            // types starting with image, video or audio are kept. For example,
                            // "application/pdf" is dropped here without storing an item and
                            // without queuing any status for it.
                            if (context.resources.getBoolean(R.bool.disable_external_content) &&
                                !metadata.type.startsWith("image") &&
                                !metadata.type.startsWith("video") &&
                                !metadata.type.startsWith("audio")
                            ) {
                                return@forEach
                            }

                            // A null or blank message guid is replaced with a random UUID for the
                            // attachment row. A non-blank guid is reused, which keeps the
                            // duplicate check above meaningful for later batches.
                            val attachmentGuid = if (messageDto.guid.isNullOrBlank().not()) messageDto.guid else UUID.randomUUID().toString()

                            val attachment =
                                DbAttachment(attachmentGuid, conversation, senderContact, metadata).apply {
                                    timestampServer = Date((messageDto.date * 1000.0).toLong())
                                    timestampSent = Date((messageDto.date * 1000.0).toLong())
                                    timestampReceived = Date()
                                    timestampSort = Date()
                                    // The value is stored as metadata.duration converted with
                                    // toInt and then multiplied by 1000. A duration of 3 therefore
                                    // becomes 3000.
                                    voiceNoteDuration = metadata.duration.toInt() * 1000
                                }

                            applyBehalfOf(senderContact, attachment, messageDto)
                            conversationItemRepository.save(attachment)

                            notifyConversationUpdated(conversation)

                            sendRequestFactory.createArchiveRequest(attachment, ArchiverMessageType.ATTACHMENT_INCOMING)?.let {
                                messagingService.send(it)
                            }

                            // The automatic download is requested only after the attachment row is
                            // saved and DELIVERED is queued, so the download works on an item that
                            // is already persisted.
                            markDelivered(messageDto)

                            (getKoinInstance<AttachmentService>()).autoDownloadIfAllowed(attachment)
                        }
                        // Both key exchange directions store a DbKeyExchange item and update the
                        // sender's profile card data. They differ only in the follow-up work
                        // posted to the handler.
                        MimeType.KEY_UP, MimeType.KEY_DOWN -> {
                            val senderUid = UidFactory.create(messageDto.from_uid)
                            val senderUri = messageDto.from

                            val senderContact = contactsAgent.getOrCreateContactOnBehalfOf(senderUid, senderUri, messageDto.behalfOf)!!
                            val conversation = conversationRepository.findConversationByKey(senderContact.id)

                            // The body is parsed by the crypto core rather than decrypted with a
                            // contact key, because a key exchange may arrive before any key is
                            // stored. The parsed data is turned into a String and passed to
                            // Utils.splitIntoQuarters. A CryptoCoreException is answered with
                            // UNSUPPORTED.
                            val keyExchangeBody = try {
                                cryptoCore.parseMessage(messageDto.body.toByteArray()).let {
                                    String(it.data)
                                }.let {
                                    Utils.splitIntoQuarters(it)
                                }
                            } catch (e: CryptoCoreException) {
                                Logger.logException(javaClass, e)
                                sendStatus(messageDto.guid, Status.UNSUPPORTED)
                                return@forEach
                            }

                            // The first two entries of messageDto.cores and the raw body bytes are
                            // stored on the contact. A cores array with fewer than two entries
                            // throws here.
                            contactRepository.setProfileCardData(
                                senderContact,
                                messageDto.cores[0],
                                messageDto.cores[1],
                                messageDto.body.toByteArray()
                            )

                            val keyExchangeType = if (messageDto.mimeType == MimeType.KEY_UP) DbKeyExchangeType.KEY_UP else DbKeyExchangeType.KEY_DOWN
                            val keyExchange = DbKeyExchange(messageDto.guid, true, conversation, senderContact, keyExchangeBody, keyExchangeType).apply {
                                timestampServer = Date((messageDto.date * 1000.0).toLong())
                                timestampSent = Date((messageDto.date * 1000.0).toLong())
                                timestampReceived = Date()
                                timestampSort = Date()
                            }
                            conversationItemRepository.save(keyExchange)

                            // For KEY_UP, a key exchange is sent back to the sender. The send is
                            // posted to the handler so it runs after the current processing on the
                            // handler thread.
                            if (DbKeyExchangeType.KEY_UP == keyExchangeType) {
                                handler.post { conversationsAgent.sendKeyExchange(senderContact) }
                            } else {
                                // For KEY_DOWN, the conversation update and the reply key exchange
                                // are posted in that order, and the handler runs them in that
                                // order. A contact whose status passes hasFlag20 also has its
                                // group member list requested.
                                handler.post { notifyConversationUpdated(conversation) }
                                handler.post { conversationsAgent.sendKeyExchange(senderContact) }
                                if (DbContactStatus.hasFlag20(senderContact.contactStatus)) {
                                    groupManager.listGroupMembers(senderContact)
                                }
                            }

                            markDelivered(messageDto)
                        }
                        MimeType.TEXT_CONTACT_REQUEST, MimeType.TEXT_CONTACT_RESPONSE -> {
                            val senderUid = UidFactory.create(messageDto.from_uid)
                            val senderUri = messageDto.from

                            val senderContact = contactsAgent.getOrCreateContact(senderUid, senderUri)!!

                            // The decrypted body is a ProfileCard in JSON form. This branch does
                            // not catch JsonSyntaxException as the attachment branch does.
                            val profileCardJson: String = decryptMessageBody(messageDto, senderContact) ?: return@forEach

                            val profileCard = NetworkFunctions.gson.fromJson(profileCardJson, ProfileCard::class.java)
                            // The profile is applied while holding the contactsAgent monitor, so
                            // only one thread at a time runs this update through this path.
                            synchronized(contactsAgent) {
                                ContactProfileUpdater(context, senderContact, profileCard, contactRepository).updateProfile()
                            }

                            if (MimeType.TEXT_CONTACT_REQUEST == messageDto.mimeType) {
                                // If this was a contact request, then also send back a response.
                                conversationsAgent.sendGatewayRequest(
                                    SendContactResponseGatewayRequest(
                                        senderContact,
                                        ContactsAgent.getOwnProfileCard(),
                                        NetworkFunctions.gson
                                    )
                                )
                            }

                            markDelivered(messageDto)
                        }
                        // These types are acknowledged with no status, so nothing is queued for
                        // them.
                        MimeType.TEXT_CONTACT_BLOCK, MimeType.TEXT_CONTACT_UNKNOWN, MimeType.ERROR_UNSUPPORTED -> {
                            // No-op for SC3
                        }
                        MimeType.TEXT_ECS_RESPONSE -> {
                            val senderUid = UidFactory.create(messageDto.from_uid)
                            val senderUri = messageDto.from

                            val senderContact = contactsAgent.getOrCreateContact(senderUid, senderUri)!!

                            // A group response is accepted only if a contact exists under both the
                            // sender uid (as uuid) and the sender URI (as key). Otherwise
                            // UNSUPPORTED is queued and the message is skipped.
                            if (!isKnownGroupContact(senderUid.value, senderUri) || senderContact == null) {
                                Logger.log(javaClass, "ECS response from unknown group")

                                sendStatus(messageDto.guid, Status.UNSUPPORTED)
                                return@forEach
                            }

                            val body = decryptMessageBody(messageDto, senderContact) ?: return@forEach

                            val gson = NetworkFunctions.gson
                            // The body is parsed twice. It is first read as BaseCciResponse only
                            // to get the action, and then parsed again into the response class for
                            // that action.
                            val baseResponse = gson.fromJson(body, BaseCciResponse::class.java)

                            when (baseResponse.action) {
                                CciAction.ADD_GROUP -> {
                                    val addGroupCciResponse = gson.fromJson(body, AddGroupCciResponse::class.java)
                                    val groupManager = this.groupManager

                                    // A result of 1 is treated as success. Any other result only
                                    // reports CsgGroupCreationEvent.FAILED to GroupService.
                                    if (addGroupCciResponse.result == 1) {
                                        // The members come from the CCI request stored locally
                                        // under the response's requestId, not from the response
                                        // itself.
                                        var groupMembers: MutableList<GroupMember> = groupManager.cciRequestRepository.getGroupMembers(addGroupCciResponse.requestId)

                                        val syncedMembers: MutableList<GroupMember> = ArrayList()
                                        val failedMembers = addGroupCciResponse.failedMembers

                                        // The failed member uids seed a set. Set.add then returns
                                        // true only for a uid not already present, so members
                                        // whose uid failed are dropped. For example, with failed
                                        // {b} and members [a, b, c], the synced list is [a, c]. A
                                        // repeated uid among the members is also kept only the
                                        // first time.
                                        if (failedMembers != null && failedMembers.isNotEmpty()) {
                                            val failedMemberUids: MutableSet<String> = HashSet()
                                            for (failedMember in failedMembers) {
                                                failedMemberUids.add(failedMember.uid)
                                            }

                                            for (groupMember in groupMembers) {
                                                if (failedMemberUids.add(groupMember.uid)) {
                                                    syncedMembers.add(groupMember)
                                                }
                                            }

                                            groupMembers = syncedMembers
                                        }

                                        var contact: DbContact

                                        // The group contact and its member rows are created while
                                        // holding the groupManager monitor, so both steps finish
                                        // together before any member is looked at below.
                                        synchronized(groupManager) {
                                            contact = groupManager.createGroupContact(addGroupCciResponse)
                                            groupManager.toGroupMembers(addGroupCciResponse.groupUid, groupMembers)
                                        }

                                        // Only the member whose uid equals the stored USER_UID
                                        // gets state 2 and a GROUP_CREATED notification tied to
                                        // this message guid.
                                        groupMembers.forEach { groupMember ->
                                            if (groupManager.privateStorage.get(PrivateKey.USER_UID) == groupMember.uid) {
                                                groupMember.state = 2

                                                groupManager.notifyGroupEvent(contact, DbEcsNotificationType.GROUP_CREATED, groupMember.uid, messageDto.guid)
                                            }
                                        }

                                        (getKoinInstance<GroupService>()).notifyCreationEvent(CsgGroupCreationEvent.CREATED)

                                        // The stored request is deleted only after a successful
                                        // result, once the group has been built from it.
                                        groupManager.cciRequestRepository.deleteRequest(addGroupCciResponse.requestId)
                                    } else {
                                        (getKoinInstance<GroupService>()).notifyCreationEvent(CsgGroupCreationEvent.FAILED)
                                    }
                                }
                                CciAction.LIST_MEMBERS -> {
                                    val listMembersCciResponse = gson.fromJson(body, ListMembersCciResponse::class.java)
                                    val msgGuid = messageDto.guid
                                    val groupManager = this.groupManager
                                    // Only a result of 1 changes anything. Other results are
                                    // ignored, although the message is still marked delivered
                                    // below.
                                    if (listMembersCciResponse.result == 1) {
                                        val groupUid = listMembersCciResponse.groupUid
                                        // The old member list is read before the new members are
                                        // written, so the comparison below works against the state
                                        // that existed before this response.
                                        val oldGroupMemberList = groupManager.groupMemberRepository.findMembers(groupUid)
                                        val listMembersCciResponseList = listOf(*listMembersCciResponse.allMembers)

                                        // For each member reported by the server,
                                        // handleMemberRemoval runs first and
                                        // groupMemberRepository.getMember is then called with that
                                        // member's uid, alias, name and permission.
                                        listMembersCciResponseList.forEach { newMemberInfo ->
                                            groupManager.handleMemberRemoval(groupUid, newMemberInfo)
                                            groupManager.groupMemberRepository.getMember(
                                                groupUid,
                                                newMemberInfo.uid,
                                                newMemberInfo.alias,
                                                newMemberInfo.name,
                                                newMemberInfo.permission
                                            )
                                        }

                                        // The old members are filtered through an
                                        // ActionClickListener built from the new list. If the
                                        // local user is among the filtered members, the group is
                                        // handled as deleted for this user.
                                        Collections2.filter(oldGroupMemberList, ActionClickListener(listMembersCciResponseList)).forEach { groupMember ->
                                            if (groupMember.uid == groupManager.privateStorage.get(PrivateKey.USER_UID)) {
                                                groupManager.handleGroupDeleted(listMembersCciResponse, msgGuid)
                                            }

                                            // If member wasn't previously removed, set flag to removed and notify
                                            if (groupMember.memberStatus.toInt() > 0) {
                                                // Setting memberStatus to 0 before saving makes a
                                                // repeated response skip the USER_LEFT notification,
                                                // because the check above then fails.
                                                groupMember.memberStatus = 0
                                                groupManager.groupMemberRepository.saveMember(groupMember)
                                                groupManager.notifyGroupEventByUid(groupUid, DbEcsNotificationType.USER_LEFT, groupMember.uid, msgGuid)
                                            }
                                        }
                                    }
                                }
                                CciAction.GROUP_INFO -> {
                                    val cciGroupInfoResponse = gson.fromJson(body, GroupInfoCciResponse::class.java)
                                    val groupService = (getKoinInstance<GroupService>())
                                    // On success, the group contact is looked up by suid and saved
                                    // only if its direction differs from the response. An
                                    // unchanged direction causes no write.
                                    if (cciGroupInfoResponse.result == 1) {
                                        val groupUid = cciGroupInfoResponse.suid
                                        val contact = groupService.storageAgent.contactRepository.getContactByUuid(groupUid)
                                        if (contact.contactDirection != cciGroupInfoResponse.direction) {
                                            contact.contactDirection = cciGroupInfoResponse.direction
                                            groupService.storageAgent.contactRepository.saveContactWithProfile(contact)
                                        }
                                    }
                                }
                                // An UNKNOWN action is matched against the stored request by
                                // requestId. Only a stored LIST_MEMBERS request leads to status
                                // flag 128 being added to the group contact and the contact being
                                // saved.
                                CciAction.UNKNOWN -> {
                                    val request = cciRequestRepository.getRequestById(baseResponse.requestId)
                                    if (request != null && CciAction.LIST_MEMBERS.action == request.action) {
                                        val groupManager = this.groupManager
                                        val groupUid = request.groupUid
                                        val contact = groupManager.contactRepository.getContactByUuid(groupUid)

                                        if (contact != null) {
                                            contact.addContactStatusFlags(128)
                                            groupManager.contactRepository.saveContactWithProfile(contact)
                                        }
                                    }
                                }
                                else -> {
                                }
                            }

                            // DELIVERED is queued for every parsed response, whatever its action
                            // or result.
                            markDelivered(messageDto)
                        }
                        MimeType.TEXT_ECS_NOTIFICATION -> {
                            val senderUid = UidFactory.create(messageDto.from_uid)
                            val senderUri = messageDto.from

                            val senderContact = contactsAgent.getOrCreateContact(senderUid, senderUri)!!

                            // Group notifications go through the same known-group check as
                            // responses. Both the uuid lookup and the URI lookup must find a
                            // contact.
                            if (!isKnownGroupContact(senderUid.value, senderUri) || senderContact == null) {
                                Logger.log(javaClass, "ECS notification from unknown group")

                                sendStatus(messageDto.guid, Status.UNSUPPORTED)
                                return@forEach
                            }

                            var body = decryptMessageBody(messageDto, senderContact) ?: return@forEach

                            val gson = NetworkFunctions.gson
                            val baseResponse = gson.fromJson(body, BaseCciResponse::class.java)

                            when (baseResponse.action) {
                                CciAction.ADD_GROUP -> {
                                    val addGroupCciResponse = gson.fromJson(body, AddGroupCciNotification::class.java)
                                    val messageGuid = messageDto.guid
                                    val groupManager = this.groupManager
                                    val notifiedMembers = addGroupCciResponse.getGroupMembers()
                                    val groupMembers: List<GroupMember?>
                                    // A notification without a member array is treated as an empty
                                    // member list, so the group contact is still created but no
                                    // GROUP_CREATED event is sent.
                                    if (notifiedMembers == null) {
                                        groupMembers = Collections.emptyList<GroupMember?>()
                                    } else {
                                        groupMembers = Arrays.asList<GroupMember>(*notifiedMembers)
                                    }

                                    val contact = groupManager.createGroupContact(addGroupCciResponse)
                                    val members = groupManager.toGroupMembers(contact.uid, groupMembers)
                                    // At most one GROUP_CREATED event is sent, for the first
                                    // member whose permission has bit value 2 set, or whose
                                    // memberStatus has bit value 8 set and who is not the local
                                    // user. For example, with members [self with status 8 and
                                    // permission 0, X with permission 2], self is skipped and the
                                    // event names X.
                                    for (groupMember in members) {
                                        val isAdmin = (groupMember.permission.toInt() and 2) != 0
                                        val isCreator = (groupMember.memberStatus.toInt() and 8) != 0
                                        if (isAdmin ||
                                            (isCreator && groupManager.privateStorage.get(PrivateKey.USER_UID) != groupMember.uid)
                                        ) {
                                            groupManager.notifyGroupEvent(contact, DbEcsNotificationType.GROUP_CREATED, groupMember.uid, messageGuid)
                                            break
                                        }
                                    }
                                }
                                CciAction.DELETE_GROUP -> {
                                    // A group deletion needs no further fields, so the already
                                    // parsed BaseCciResponse is passed on as it stands.
                                    val cciDeleteGroupResponse = baseResponse
                                    val groupManager = this.groupManager
                                    val messageGuid = messageDto.guid
                                    groupManager.handleGroupDeleted(cciDeleteGroupResponse, messageGuid)
                                }
                                CciAction.EDIT_MEMBERS -> {
                                    val cciEditGroupResponse = gson.fromJson(body, EditMembersCciResponse::class.java)
                                    val groupManager = this.groupManager
                                    val messageGuid = messageDto.guid
                                    // Only a result of 1 applies member changes. Any other result
                                    // logs the response message instead.
                                    if (cciEditGroupResponse.result == 1) {
                                        if (cciEditGroupResponse.modifiedMembers != null) {
                                            for (memberInfo in cciEditGroupResponse.modifiedMembers) {
                                                val groupUid = cciEditGroupResponse.groupUid
                                                val requesterUid = cciEditGroupResponse.requesterUid
                                                val permission = memberInfo.permission
                                                // getMember is called for every modified member,
                                                // whatever its action, and its rowFlags are used
                                                // later by the "added" case.
                                                val updateRs = groupManager.groupMemberRepository
                                                    .getMember(
                                                        groupUid,
                                                        memberInfo.uid,
                                                        memberInfo.alias,
                                                        memberInfo.name,
                                                        memberInfo.permission
                                                    )
                                                val rowFlags = updateRs.rowFlags
                                                val action = memberInfo.action
                                                val uid = memberInfo.uid

                                                if (action != null) {
                                                    when (action) {
                                                        "edited" -> {
                                                            // A promotion or demotion event is raised only when
                                                            // the edited member is the local user, as given by
                                                            // userDetails. Edits to other members raise nothing.
                                                            val isMemberUpdated = (groupManager
                                                                .userDetails.getUserUid()
                                                                    == memberInfo.uid)
                                                            if (permission == GroupPermissionEnum.PROMOTED.code && isMemberUpdated) {
                                                                groupManager.notifyGroupEventByUid(
                                                                    groupUid,
                                                                    DbEcsNotificationType.USER_PROMOTED,
                                                                    uid,
                                                                    messageGuid
                                                                )
                                                            }
                                                            if (permission == GroupPermissionEnum.DEMOTED.code && isMemberUpdated) {
                                                                groupManager.notifyGroupEventByUid(
                                                                    groupUid,
                                                                    DbEcsNotificationType.USER_DEMOTED,
                                                                    uid,
                                                                    messageGuid
                                                                )
                                                            }
                                                        }
                                                        "removed" -> {
                                                            // When the removed member is the local user, as
                                                            // given by the stored USER_UID, the group contact
                                                            // status is set to 128 before the event is sent.
                                                            if (groupManager.privateStorage
                                                                    .get(PrivateKey.USER_UID) ==
                                                                memberInfo.uid
                                                            ) {
                                                                groupManager.contactRepository.setContactStatus(
                                                                    groupUid,
                                                                    128
                                                                )
                                                            }
                                                            // A removal requested by the removed member itself
                                                            // is reported as USER_LEFT. Any other removal,
                                                            // including one where either uid is null, is
                                                            // reported as USER_REMOVED.
                                                            if (requesterUid != null && uid != null && requesterUid == uid) {
                                                                groupManager.notifyGroupEventByUid(
                                                                    groupUid,
                                                                    DbEcsNotificationType.USER_LEFT,
                                                                    uid,
                                                                    messageGuid
                                                                )
                                                            } else {
                                                                groupManager.notifyGroupEventByUid(
                                                                    groupUid,
                                                                    DbEcsNotificationType.USER_REMOVED,
                                                                    uid,
                                                                    messageGuid
                                                                )
                                                            }
                                                        }
                                                        "added" -> {
                                                            // The USER_ADDED event is raised only when the
                                                            // member row's rowFlags is 1 or 2. Any other
                                                            // rowFlags value adds the member silently, and
                                                            // action strings other than the three handled here
                                                            // do nothing.
                                                            groupManager.handleMemberRemoval(groupUid, memberInfo)
                                                            // Notify event that a member has been added.
                                                            if (1 == rowFlags ||
                                                                2 == rowFlags
                                                            ) {
                                                                groupManager.notifyGroupEventByUid(
                                                                    groupUid,
                                                                    DbEcsNotificationType.USER_ADDED,
                                                                    uid,
                                                                    messageGuid
                                                                )
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                        // Failed members are only logged by their message. They
                                        // are not retried or stored.
                                        if (cciEditGroupResponse.failedMembers != null) {
                                            for (failedMember in cciEditGroupResponse.failedMembers) {
                                                Logger.log(
                                                    groupManager.javaClass,
                                                    failedMember.message
                                                )
                                            }
                                        }
                                    } else {
                                        Logger.log(
                                            groupManager.javaClass,
                                            cciEditGroupResponse.message
                                        )
                                    }
                                    // Always delete the CCI request from local storage.
                                    groupManager.cciRequestRepository.deleteRequest(cciEditGroupResponse.requestId)
                                }
                                else -> {
                                }
                            }

                            markDelivered(messageDto)
                        }
                        else -> {
                            // An unrecognised MIME type is answered with UNSUPPORTED and nothing
                            // is stored.
                            sendStatus(messageDto.guid, Status.UNSUPPORTED)
                        }
                    }
                } else {
                    // This is the re-acknowledgement path for messages that were already stored.
                    markDelivered(messageDto)
                }
            }

            // Hand the collected status updates to the status setter
            handOverStatuses(pendingStatusRequests)
            // By this point the batch's statuses have been handed to the StatusSetter. Clearing
            // the local set empties it for the next batch and does not touch the requests that are
            // already queued in the setter.
            pendingStatusRequests.clear()

        } else {
            onCompleteCallback.run()
        }
    }

    /**
     * The behalf-of uid is copied onto the item only when the sender contact's status passes
     * hasFlag20 and the message carries a behalfOf. Otherwise the item is left unchanged.
     */
    fun applyBehalfOf(contact: DbContact, item: DbMessageApiItem, messageDto: IncomingMessageDto) {
        val behalfOf = messageDto.behalfOf

        if (DbContactStatus.hasFlag20(contact.contactStatus) && behalfOf != null) {
            item.setBehalfOfUid(behalfOf.uid)
        }
    }

    /**
     * Returns the decrypted body, or null after queuing a status. A missing contact key, or a
     * verify failure, resets the contact's data, starts a new key exchange and queues
     * CRYPTO_ERROR. A non-success return code, or any other exception, queues UNSUPPORTED. Callers
     * rely on this and queue nothing themselves when null comes back.
     */
    fun decryptMessageBody(messageDto: IncomingMessageDto, senderContact: DbContact): String? {
        try {
            // The contact key is chosen by the name of the active crypto core, so a contact that
            // only has keys for other cores counts as missing.
            val contactKey = senderContact.findKeyByCoreIdentifier(cryptoCore.name)

            if (contactKey == null) {
                contactRepository.deleteContactData(senderContact)

                conversationsAgent.sendKeyExchange(senderContact)

                sendStatus(messageDto.guid, Status.CRYPTO_ERROR)

                return null
            }

            // The crypto core receives the encrypted body, the sender's key and the local user's
            // key material. Only SCORE_SUCCESS yields a body, and any other return code falls
            // through to UNSUPPORTED below.
            val messageDecrypted = cryptoCore.signMessage(messageDto.body, contactKey.key, userCryptoDetails.keyMaterial)

            if (CoreReturnEnum.SCORE_SUCCESS == messageDecrypted.returnCode) {
                return String(messageDecrypted.data)
            }
        } catch (e: Exception) {
            // SCORE_ERROR_VERIFY is handled like a missing key, so the stored contact data is
            // replaced through a new key exchange. Other exceptions are only logged.
            if (e is CryptoCoreException && e.returnCode == CoreReturnEnum.SCORE_ERROR_VERIFY) {
                contactRepository.deleteContactData(senderContact)

                conversationsAgent.sendKeyExchange(senderContact)

                sendStatus(messageDto.guid, Status.CRYPTO_ERROR)

                return null
            }

            Logger.logException(javaClass, e)
        }

        sendStatus(messageDto.guid, Status.UNSUPPORTED)

        return null
    }

    /**
     * Both lookups must succeed. A group known by uuid but not by URI, or the other way round,
     * counts as unknown.
     */
    fun isKnownGroupContact(groupUuid: String?, groupUri: String?): Boolean =
        contactRepository.getContactByUuid(groupUuid) != null && contactRepository.getContactByKey(groupUri) != null

    /**
     * Saves the conversation through ConversationService, then shows a message notification only
     * if NotificationService approves notifying for the conversation's contact. It is called
     * inline for text and attachments, and from the handler thread for KEY_DOWN.
     */
    fun notifyConversationUpdated(conversation: DbConversation) {
        (getKoinInstance<ConversationService>()).saveConversation(conversation)

        if (notificationService.shouldNotify(conversation.getContact())) {
            notificationService.showNotification(MessageNotificationProvider())
        }
    }

    /**
     * Only queues DELIVERED for the message guid. Nothing reaches the server until
     * handOverStatuses runs at the end of the batch.
     */
    fun markDelivered(messageDto: IncomingMessageDto) {
        sendStatus(messageDto.guid, Status.DELIVERED)
    }

    /**
     * Hands statuses to the status setter, which sends them to the server.
     */
    fun handOverStatuses(requests: Collection<StatusSetter.SetStatusRequest>) {
        // Each request is checked and added while holding the lock of
        // statusSetter.pendingRequests, so requests already waiting in the setter are not added
        // twice. The setter is submitted to its executor once, and only if at least one new
        // request was queued. A batch that adds nothing does not start it.
        var queued = false
        for (request in requests) {
            synchronized(statusSetter.pendingRequests) {
                if (!statusSetter.pendingRequests.contains(request)) {
                    Logger.log(
                        statusSetter.javaClass,
                        "[Messaging][PutStatusRequestRecord][guid=" + request.guid + ", status=" + request.messageStatus + "]"
                    )
                    statusSetter.pendingRequests.add(request)
                    queued = true
                }
            }
        }
        if (queued) {
            statusSetter.executor.execute(statusSetter)
        }
    }

    /**
     * The guid may be null, for example from the attachment path, and it is queued as given.
     * Because the pending collection is a HashSet, repeated requests may collapse depending on how
     * SetStatusRequest defines equality.
     */
    fun sendStatus(guid: String?, status: Status) {
        pendingStatusRequests.add(StatusSetter.SetStatusRequest(guid, status))
    }

    /**
     * The greenrobot EventBus calls this handler by its onEvent name for
     * OnStatusSettingCompleteEvent. It signals the caller that the batch's statuses are done.
     */
    fun onEvent(onStatusSettingCompleteEvent: OnStatusSettingCompleteEvent) {
        onCompleteCallback.run()
    }
}

/**
 * The reified type parameter lets each call site name the Koin type without passing a Class.
 * KoinJavaComponent.get looks it up in the global Koin context.
 */
private inline fun <reified T : Any> getKoinInstance(): T =
    KoinJavaComponent.get(T::class.java)
