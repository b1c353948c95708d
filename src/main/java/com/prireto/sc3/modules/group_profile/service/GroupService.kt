/*
 * Runs group operations for the current user: leaving, creating, renaming, deleting and adding
 * members. Each write looks up the group's DbContact by uid and hands the work to GroupManager,
 * which edits members or sends a gateway request. Member reads skip GroupManager and query the
 * group member table through CsgGroupMemberLoader. Dependencies are injected lazily through Koin.
 * The class holds no state beyond an event dispatcher for member list changes and one creation
 * listener, both for other components to use.
 */
package com.prireto.sc3.modules.group_profile.service

import com.soltavia.csg4.CsgEventDispatcher
import com.soltavia.csg4.modules.contacts.CsgContactItem
import com.soltavia.csg4.services.contact.ContactService
import com.soltavia.csg4.services.database.CsgEmptyCursorException
import com.soltavia.csg4.services.group.CsgGroupCreationEvent
import com.soltavia.csg4.services.group.profile.CsgGroupMemberLoader
import com.soltavia.csg4.storage.PrivateKey
import com.soltavia.csg4.storage.PrivateStorage
import com.google.common.collect.Collections2
import com.prireto.sc3.conversations.ConversationsAgent
import com.prireto.sc3.groups.GroupDirectionEnum
import com.prireto.sc3.groups.GroupManager
import com.prireto.sc3.groups.cci.requests.CciRequestFactory.GroupAccessibility
import com.prireto.sc3.groups.cci.requests.ChangeGroupNameCciRequest
import com.prireto.sc3.groups.cci.requests.DeleteGroupCciRequest
import com.prireto.sc3.groups.cci.requests.GroupMember
import com.prireto.sc3.conversations.requests.SendCciGatewayRequest
import com.prireto.sc3.webservices.NetworkFunctions
import com.prireto.sc3.storage.StorageAgent
import com.prireto.sc3.storage.dao.DbContact
import org.koin.core.KoinComponent
import org.koin.core.inject

class GroupService: KoinComponent
{
    // Each lazy resolves its dependency on the first use of the matching getter below, not when
    // the service is built.
    private val storageAgentLazy: Lazy<StorageAgent> = inject()
    private val conversationsAgentLazy: Lazy<ConversationsAgent> = inject()
    private val groupManagerLazy: Lazy<GroupManager> = inject()
    private val privateStorageLazy: Lazy<PrivateStorage> = inject()
    private val contactServiceLazy: Lazy<ContactService> = inject()

    // Keyed by change kind with a String payload; no method in this class dispatches to it.
    val memberListEvents: CsgEventDispatcher<CsgGroupMemberListEvent, String> = CsgEventDispatcher()

    // A single slot, so assigning a listener replaces the previous one.
    var creationEventListener: ((CsgGroupCreationEvent) -> Unit)? = null


    val storageAgent get() = storageAgentLazy.value
    val groupManager get() = groupManagerLazy.value
    val privateStorage get()  = privateStorageLazy.value
    private val contactService get()  = contactServiceLazy.value

    fun leaveGroup(groupUid: String)
    {
        val groupManager = groupManager
        val contact = storageAgent.contactRepository.getContactByUuid(groupUid)

        // The only entry sent is the current user (uid, outgoing id, permission 0).
        groupManager.editGroupMembers(
            contact,
            GroupMember(
                groupManager.privateStorage.getString(PrivateKey.USER_UID),
                groupManager.privateStorage.getString(PrivateKey.USER_OUTGOING_ID),
                0,
            ),
        )

        // Clears status flag 128 on the group contact; the change is kept only because the contact
        // is saved on the next line.
        contact.clearContactStatusFlags(128)
        groupManager.contactRepository.updateContact(contact)
    }

    fun createGroup(groupName: String, contacts: List<CsgContactItem>)
    {
        // Each selected contact becomes a member with permission 4, keyed by uid and main alias.
        val members = ArrayList<GroupMember>(contacts.size)

        contacts.forEach { contact ->
            members.add(
                GroupMember(
                    contact.uid,
                    contact.mainAlias,
                    4,
                )
            )
        }

        // Works on a copy and appends the current user with permission 12, so the creator is last;
        // for example, two contacts give three members.
        val memberArray = members.toMutableList()

        memberArray.add(
            GroupMember(
                privateStorage.getString(PrivateKey.USER_UID),
                privateStorage.getString(PrivateKey.USER_OUTGOING_ID),
                12,
            )
        )

        // Creates a closed, two-way group, with the list spread into varargs.
        groupManager.createGroup(
            GroupAccessibility.CLOSED_GROUP,
            GroupDirectionEnum.TWO_WAY_GROUP,
            groupName,
            *memberArray.toTypedArray()
        )
    }

    fun getGroupMember(groupUid: String, memberUid: String?, getRemovedContacts: Boolean): CsgGroupMemberDTO?
    {
        return try {
            // memberUid may be null; a CsgEmptyCursorException from queryFirst becomes null, so a
            // missing member yields null rather than an exception.
            CsgGroupMemberLoader(storageAgent.daoSession.groupMemberDao.database, groupUid, memberUid, getRemovedContacts, null, null).queryFirst()
        } catch (e: CsgEmptyCursorException) {
            null
        }
    }

    fun loadMembers(groupUid: String, offset: Int? = null, limit: Int? = null): List<CsgGroupMemberDTO>
    {
        // Always includes removed members; null offset and limit are passed through unchanged.
        return CsgGroupMemberLoader(storageAgent.daoSession.groupMemberDao.database, groupUid, null, true, offset, limit).queryAll()
    }

    fun addNewMembers(groupUid: String, list: ArrayList<CharSequence>)
    {
        // Uids with no matching contact are dropped, so if none resolve, an edit with no members
        // is still sent.
        val selectedContacts =
            Collections2.transform(list) { contactService.getContactByUid(it.toString()) }
                .filterNotNull()
                .toList()

        // Each member is built with permission 0 from uid and first name, then set to permission 4
        // by onEach before sending.
        val groupMembersList: List<GroupMember> =
            Collections2.transform(selectedContacts) { GroupMember(it!!.uid, it.firstName, 0) }
                .toList()
                .onEach { it.setPermission(4) }

        val contact: DbContact = storageAgent.contactRepository.getContactByUuid(groupUid)

        groupManager.editGroupMembers(contact, *groupMembersList.toTypedArray())
    }

    /** Sends the rename request for the group, stored first so its reply can be matched. */
    fun editGroupName(groupUid: String, groupName: String)
    {
        val contact = storageAgent.contactRepository.getContactByUuid(groupUid)
        // The group check runs before any request is stored or sent.
        groupManager.checkIsGroup(contact)
        val request = ChangeGroupNameCciRequest(groupUid, groupName)
        groupManager.cciRequestRepository.saveChangeGroupNameRequest(request)
        groupManager.conversationsAgent.sendGatewayRequest(SendCciGatewayRequest(contact, NetworkFunctions.gson, request))
    }

    /** Sends the request that deletes (deactivates) the group. */
    fun deleteGroup(groupUid: String)
    {
        val contact = storageAgent.contactRepository.getContactByUuid(groupUid)
        groupManager.checkIsGroup(contact)
        // Unlike editGroupName, no request is saved before sending.
        groupManager.conversationsAgent.sendGatewayRequest(SendCciGatewayRequest(contact, NetworkFunctions.gson, DeleteGroupCciRequest(groupUid)))
    }

    fun notifyCreationEvent(event: CsgGroupCreationEvent)
    {
        // Does nothing when no listener is set.
        creationEventListener?.invoke(event)
    }
}
