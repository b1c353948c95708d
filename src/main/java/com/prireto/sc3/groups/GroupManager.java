/*
 * Drives group operations over the CCI gateway: each outgoing action builds a request object,
 * saves it in the CciRequestRepository, and only then hands it to ConversationsAgent as a
 * SendCciGatewayRequest serialized with NetworkFunctions.gson. Group creation goes to an ECS
 * control contact, while member listing and editing go to the group contact itself after
 * checkIsGroup passes. Incoming results are applied by createGroupContact, handleGroupDeleted and
 * handleMemberRemoval, and events are recorded as ECS notifications in the group's conversation.
 * The repositories and agents are resolved once when the instance is built and shared by every
 * method.
 */
package com.prireto.sc3.groups;

import com.soltavia.csg4.services.user_details.UserDetails;
import com.soltavia.csg4.storage.PrivateKey;
import com.soltavia.csg4.storage.PrivateStorage;
import com.prireto.sc3.contacts.ContactsAgent;
import com.prireto.sc3.conversations.ConversationsAgent;
import com.prireto.sc3.conversations.requests.SendCciGatewayRequest;
import com.prireto.sc3.factories.UidFactory;
import com.prireto.sc3.groups.cci.requests.AddGroupCciRequest;
import com.prireto.sc3.groups.cci.requests.CciRequestFactory;
import com.prireto.sc3.groups.cci.requests.EditMembersCciRequest;
import com.prireto.sc3.groups.cci.requests.GroupMember;
import com.prireto.sc3.groups.cci.requests.ListMembersCciRequest;
import com.prireto.sc3.groups.cci.responses.AddGroupCciResponse;
import com.prireto.sc3.groups.cci.responses.BaseCciResponse;
import com.prireto.sc3.identifiers.Uid;
import com.prireto.sc3.logging.Logger;
import com.prireto.sc3.storage.StorageAgent;
import com.prireto.sc3.storage.dao.DbContact;
import com.prireto.sc3.storage.dao.DbContactProfileCard;
import com.prireto.sc3.storage.dao.DbContactStatus;
import com.prireto.sc3.storage.dao.DbConversation;
import com.prireto.sc3.storage.dao.DbEcsNotificationType;
import com.prireto.sc3.storage.dao.DbGroupMember;
import com.prireto.sc3.storage.repository.BaseConversationItemRepository;
import com.prireto.sc3.storage.repository.CciRequestRepository;
import com.prireto.sc3.storage.repository.ContactRepository;
import com.prireto.sc3.storage.repository.ConversationRepository;
import com.prireto.sc3.storage.repository.GroupMemberRepository;
import com.prireto.sc3.storage.repository.RepositoryFactoryImpl;
import com.prireto.sc3.webservices.NetworkFunctions;

import java.util.ArrayList;
import java.util.List;

import org.koin.java.KoinJavaComponent;

public class GroupManager {
    /**
     * Resolved through Koin as the fields initialize, before the constructor body runs.
     */
    public final PrivateStorage privateStorage = KoinJavaComponent.get(PrivateStorage.class);
    public final UserDetails userDetails = KoinJavaComponent.get(UserDetails.class);
    public final ContactRepository contactRepository;
    public final CciRequestRepository cciRequestRepository;
    public final ConversationsAgent conversationsAgent;
    public final GroupMemberRepository groupMemberRepository;
    public final ContactsAgent contactsAgent;
    public final ConversationRepository conversationRepository;
    public final BaseConversationItemRepository baseConversationItemRepository;

    /**
     * The member and conversation-item repositories come from casting the storage agent's factory
     * to RepositoryFactoryImpl, so a factory of another type fails here with a ClassCastException.
     */
    public GroupManager() {
        StorageAgent storageAgent = KoinJavaComponent.get(StorageAgent.class);
        this.contactRepository = storageAgent.getContactRepository();
        this.cciRequestRepository = storageAgent.getCciRequestRepository();
        this.conversationsAgent = KoinJavaComponent.get(ConversationsAgent.class);
        this.groupMemberRepository = ((RepositoryFactoryImpl) storageAgent.repositoryFactory).getRepository(GroupMemberRepository.class);
        this.contactsAgent = KoinJavaComponent.get(ContactsAgent.class);
        this.conversationRepository = storageAgent.getConversationRepository();
        this.baseConversationItemRepository = ((RepositoryFactoryImpl) storageAgent.repositoryFactory).getRepository(BaseConversationItemRepository.class);
    }

    /**
     * Acts only when the removed member is the local user, whose uid is read from private storage;
     * the group contact's level is then set to 128. Removal of any other member, or of a member
     * with a null uid, changes nothing.
     */
    public void handleMemberRemoval(String groupUid, GroupMember groupMember) {
        if (this.privateStorage.getString(PrivateKey.USER_UID).equals(groupMember.getUid())) {
            this.contactRepository.setContactLevel(groupUid, 128);
        }
    }

    public void notifyGroupEvent(DbContact dbContact, DbEcsNotificationType dbEcsNotificationType, String requestId, String text) {
        // The conversation is looked up by the contact's database id, and the result is passed on
        // without a null check.
        DbConversation dbConversation = this.conversationRepository.findConversationByKey(dbContact.id);
        this.baseConversationItemRepository.insertEcsNotification(dbContact, dbConversation, dbEcsNotificationType, requestId, text);
    }

    public void notifyGroupEventByUid(String groupUid, DbEcsNotificationType dbEcsNotificationType, String requestId, String text) {
        DbContact dbContact = this.contactRepository.getContactByUuid(groupUid);
        // An unknown group uid is logged and dropped, so no notification row is written.
        if (dbContact == null) {
            String message = "Could not notify ECS event[" + dbEcsNotificationType + "]. Group contact is null.";
            Logger.log(this.getClass(), message);
            return;
        }
        this.notifyGroupEvent(dbContact, dbEcsNotificationType, requestId, text);
    }

    /**
     * Builds a new list and never changes the input; an empty input gives an empty list.
     */
    public synchronized List<DbGroupMember> toGroupMembers(String groupUid, List<GroupMember> list) {
        ArrayList<DbGroupMember> arrayList = new ArrayList<DbGroupMember>();
        for (GroupMember groupMember : list) {
            // Skips a member whose alias or uid is null, empty or only whitespace. For example,
            // members (u1, alice) and (u2, "  ") give one DbGroupMember.
            if (groupMember.getAlias() == null || groupMember.getUid() == null || groupMember.getAlias().trim().isEmpty() || groupMember.getUid().trim().isEmpty()) continue;
            // The member's transient state is passed through; members built by GroupMember's
            // constructors carry state 1.
            arrayList.add(this.groupMemberRepository.createMember(groupUid, groupMember.getUid(), groupMember.getAlias(), groupMember.getPermission(), groupMember.state));
        }
        return arrayList;
    }

    public synchronized DbContact createGroupContact(AddGroupCciResponse addGroupCciResponse) {
        Uid uid = UidFactory.create(addGroupCciResponse.getGroupUid());
        // Reuses the existing contact for this group uid, or creates one with the group alias.
        DbContact dbContact = this.contactsAgent.getOrCreateContact(uid, addGroupCciResponse.getGroupAlias());
        DbContactProfileCard dbContactProfileCard = this.contactRepository.getProfileCard(dbContact);
        // The group name goes into both nickname and firstName, so either field shows the name.
        dbContactProfileCard.nickname = addGroupCciResponse.getGroupName();
        dbContactProfileCard.firstName = addGroupCciResponse.getGroupName();
        // A null or blank direction keeps the contact's current direction instead of clearing it.
        if (addGroupCciResponse.getGroupDirection() != null && !addGroupCciResponse.getGroupDirection().trim().isEmpty()) {
            dbContact.contactDirection = addGroupCciResponse.getGroupDirection();
        }
        // The contact is stored after its fields are set, and is returned.
        this.contactRepository.saveContactWithProfile(dbContact);
        return dbContact;
    }

    public void editGroupMembers(DbContact dbContact, GroupMember... members) {
        // Throws before anything is saved or sent when the contact is not a group.
        this.checkIsGroup(dbContact);
        EditMembersCciRequest editMembersCciRequest = new EditMembersCciRequest(dbContact.uid, members);
        // The request is saved before it is sent, so it is stored even if sending fails.
        this.cciRequestRepository.saveEditMembersRequest(editMembersCciRequest);
        // Sent to the group contact itself, whereas createGroup sends to a control contact.
        SendCciGatewayRequest sendCciGatewayRequest = new SendCciGatewayRequest(dbContact, NetworkFunctions.gson, editMembersCciRequest);
        this.conversationsAgent.sendGatewayRequest(sendCciGatewayRequest);
    }

    /**
     * Sends the request that creates a group through the first ECS control contact.
     */
    public void createGroup(CciRequestFactory.GroupAccessibility accessibility, GroupDirectionEnum direction, String groupName, GroupMember... members) {
        List<DbContact> controlContacts = this.contactRepository.getAllEcsControlContacts();
        if (controlContacts.isEmpty()) {
            // Thrown before any request is saved, so no stored add-group request is left without a
            // send.
            throw new NoEcsControlUserException();
        }
        // The enums' mode strings are sent, for example closed and 2-way, rather than the constant
        // names.
        AddGroupCciRequest addGroupCciRequest = new AddGroupCciRequest(accessibility.mode, direction.mode, groupName, members);
        this.cciRequestRepository.saveAddGroupRequest(addGroupCciRequest);
        this.conversationsAgent.sendGatewayRequest(new SendCciGatewayRequest(controlContacts.get(0), NetworkFunctions.gson, addGroupCciRequest));
    }

    /**
     * A deletion for a group that is not stored locally is ignored without logging. Otherwise the
     * contact's state is set to 128 first and the GROUP_DELETED notification is then written with
     * the response's request id.
     */
    public void handleGroupDeleted(BaseCciResponse baseCciResponse, String text) {
        DbContact dbContact = this.contactRepository.getContactByUuid(baseCciResponse.getGroupUid());
        if (dbContact != null) {
            this.contactRepository.setContactState(dbContact, 128);
            this.notifyGroupEvent(dbContact, DbEcsNotificationType.GROUP_DELETED, baseCciResponse.getRequestId(), text);
        }
    }

    public void listGroupMembers(DbContact dbContact) {
        // Same order as editGroupMembers: check the contact, save the request, then send it to the
        // group contact.
        this.checkIsGroup(dbContact);
        ListMembersCciRequest listMembersCciRequest = new ListMembersCciRequest(dbContact.uid);
        this.cciRequestRepository.saveListMembersRequest(listMembersCciRequest);
        SendCciGatewayRequest sendCciGatewayRequest = new SendCciGatewayRequest(dbContact, NetworkFunctions.gson, listMembersCciRequest);
        this.conversationsAgent.sendGatewayRequest(sendCciGatewayRequest);
    }

    public void checkIsGroup(DbContact dbContact) {
        // Uses DbContactStatus.hasFlag20 on contactStatus as the group test; the alias in the
        // exception comes from the contact's profile card.
        if (!DbContactStatus.hasFlag20(dbContact.contactStatus)) {
            throw new ContactNotAGroupException(dbContact.uid, this.contactRepository.getProfileCard(dbContact).initialAlias);
        }
    }

    /**
     * Unchecked, so callers of editGroupMembers and listGroupMembers need not declare it; its
     * message reads, for example, Contact with UID: u1 and Alias: bob is not a group.
     */
    public static class ContactNotAGroupException
    extends RuntimeException {
        public ContactNotAGroupException(String uid, String alias) {
            super(String.format("Contact with UID: %s and Alias: %s is not a group.", uid, alias));
        }
    }

    /**
     * Unchecked and without a message; thrown by createGroup when no ECS control contact is
     * stored.
     */
    public static class NoEcsControlUserException
    extends RuntimeException {
    }
}
