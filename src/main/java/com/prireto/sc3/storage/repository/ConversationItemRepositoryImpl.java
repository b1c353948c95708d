/*
 * Stores and queries four kinds of conversation items (key exchanges, messages, attachments and
 * calls), each through its own greenDAO DAO. Changes are announced to ConversationService,
 * MessagingService and, for calls, MessageService, all fetched from Koin. Writes go through save,
 * which drops duplicate incoming items by guid before inserting, then touches the owning
 * conversation and publishes a creation event; updateItem and insertCall follow the same notify
 * path. Reads run one query per item type for outgoing items newer than a time and matching given
 * statuses, then sort the merged rows with MessageItemOrder.COMPARATOR. Queries that run often are
 * built once under this object's monitor, cached in fields and run through forCurrentThread
 * copies, so each thread binds its own parameters.
 */
package com.prireto.sc3.storage.repository;

import android.os.Handler;
import android.os.HandlerThread;

import com.soltavia.csg4.services.attachment.FileOperations;
import com.soltavia.csg4.services.call.CsgDisconnectCause;
import com.soltavia.csg4.services.conversation.ConversationService;
import com.soltavia.csg4.services.message.CsgMessageItemEvent;
import com.soltavia.csg4.services.message.MessageService;
import com.soltavia.csg4.services.messaging.MessagingService;
import com.prireto.sc3.storage.dao.DbAttachment;
import com.prireto.sc3.storage.dao.DbAttachmentDao;
import com.prireto.sc3.storage.dao.DbCall;
import com.prireto.sc3.storage.dao.DbCallDao;
import com.prireto.sc3.storage.dao.DbContact;
import com.prireto.sc3.storage.dao.DbConversation;
import com.prireto.sc3.storage.dao.DbConversationDao;
import com.prireto.sc3.storage.dao.DbConversationItem;
import com.prireto.sc3.storage.dao.DbConversationItemType;
import com.prireto.sc3.storage.dao.DbKeyExchange;
import com.prireto.sc3.storage.dao.DbKeyExchangeDao;
import com.prireto.sc3.storage.dao.DbKeyExchangeType;
import com.prireto.sc3.storage.dao.DbMessage;
import com.prireto.sc3.storage.dao.DbMessageApiItem;
import com.prireto.sc3.storage.dao.DbMessageDao;
import com.prireto.sc3.storage.dao.DbMessageStatus;
import com.prireto.sc3.utils.Utils;

import de.greenrobot.dao.query.DeleteQuery;
import de.greenrobot.dao.query.Query;
import de.greenrobot.dao.query.QueryBuilder;
import de.greenrobot.dao.query.WhereCondition;
import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.koin.java.KoinJavaComponent;

import sorting.MessageItemOrder;

/**
 * Repository for managing different types of conversation items
 * (key exchanges, messages, attachments, calls).
 * Wraps aggregate queries across multiple item types.
 */
public class ConversationItemRepositoryImpl implements ConversationItemRepository {

    public static final int DEFAULT_ZERO = 0;

    /**
     * Only used by save, which touches the owning conversation after a successful insert.
     */
    public final ConversationRepository conversationRepository;
    public final DbKeyExchangeDao keyExchangeDao;
    public final DbMessageDao messageDao;
    public final DbAttachmentDao attachmentDao;
    public final DbCallDao callDao;

    /**
     * Lazily built queries, each null until first use, then created once while holding this
     * object's lock and reused through forCurrentThread so each thread binds its own parameter
     * values.
     */
    public DeleteQuery<DbKeyExchange> keyExchangeDeleteByConversation;
    public Query<DbMessage> messageByGuidQuery;
    public DeleteQuery<DbMessage> messageDeleteByConversation;
    public DeleteQuery<DbAttachment> attachmentDeleteByConversation;
    public Query<DbAttachment> incomingAttachmentQuery;
    public DeleteQuery<DbCall> callDeleteByConversation;
    public Query<DbKeyExchange> keyExchangeByRequestIdQuery;
    public Query<DbMessage> messageByRequestIdQuery;
    public Query<DbAttachment> attachmentByRequestIdQuery;
    public Query<DbAttachment> attachmentByGuidQuery;
    public Query<DbKeyExchange> keyExchangeByGuidQuery;

    /**
     * Keeps the conversation repository and the four per-type DAOs that every other method reads
     * or writes; no queries are built here.
     */
    public ConversationItemRepositoryImpl(ConversationRepository converstionRepository, DbCallDao callDao, DbAttachmentDao attachmentDao,
        DbMessageDao messageDao, DbKeyExchangeDao keyExchangeDao) {
        EventBus.getDefault();
        // starts the poster thread; the handler itself is not kept
        HandlerThread posterThread = new HandlerThread("ConversationItemPoster");
        posterThread.start();
        new Handler(posterThread.getLooper());
        this.conversationRepository = converstionRepository;
        this.callDao = callDao;
        this.attachmentDao = attachmentDao;
        this.messageDao = messageDao;
        this.keyExchangeDao = keyExchangeDao;
    }

    /**
     * Writes the item back through the DAO for its type, casting it to that entity class, so an
     * item whose type and class disagree throws ClassCastException before any event is sent. Calls
     * also get a MessageService update event keyed by id; every item then gets update
     * notifications to MessagingService and ConversationService.
     */
    @Override
    public synchronized void updateItem(DbConversationItem item) {
        switch (item.getItemType()) {
            case CALL:
                callDao.update((DbCall) item);
                // Only calls notify MessageService, and they pass the id rather than the object.
                KoinJavaComponent.get(MessageService.class).dispatchItemEvent(CsgMessageItemEvent.MESSAGE_ITEM_UPDATED, item.getId());
                break;
            case KEY_EXCHANGE:
                keyExchangeDao.update((DbKeyExchange) item);
                break;
            case MESSAGE:
                messageDao.update((DbMessage) item);
                break;
            case ATTACHMENT:
                attachmentDao.update((DbAttachment) item);
                break;
        }

        // Reached for every type after the DAO update, so listeners see the stored state.
        final MessagingService messagingService = KoinJavaComponent.get(MessagingService.class);
        messagingService.publishItemEvent(CsgMessageItemEvent.MESSAGE_ITEM_UPDATED, item);

        KoinJavaComponent.get(ConversationService.class).onMessageItemChanged(CsgMessageItemEvent.MESSAGE_ITEM_UPDATED, item);

    }

    static {
        StringBuilder builder = new StringBuilder();
        builder.append(DbMessageDao.Properties.ConversationId.columnName);
        builder.append(" IN (SELECT ");
        builder.append(DbConversationDao.Properties.Id.columnName);
        builder.append(" FROM ");
        builder.append("DB_CONVERSATION");
        builder.append(" WHERE ");
        builder.append("DB_CONVERSATION");
        builder.append(".");
        builder.append(DbConversationDao.Properties.Hidden.columnName);
        builder.append(" = 0)");
        new WhereCondition.StringCondition(builder.toString());

    }

    /**
     * Looks only at the newest KEY_UP key exchange of the conversation and reports true while its
     * status is NONE, PENDING, SENDING or SENT. Older KEY_UP rows are never consulted, so if the
     * newest has any other status the result is false even when an earlier one is pending. No
     * KEY_UP row at all gives false.
     */
    @Override
    public synchronized boolean isItemPresent(long conversationId) {
        QueryBuilder<DbKeyExchange> queryBuilder = keyExchangeDao.queryBuilder();
        queryBuilder.where(DbKeyExchangeDao.Properties.ConversationId.eq(conversationId));
        queryBuilder.where(DbKeyExchangeDao.Properties.KeyType.eq(DbKeyExchangeType.KEY_UP.getCode()));
        queryBuilder.limit(1);
        // Descending id with limit 1 keeps the highest id; with KEY_UP rows 4 and 9 only row 9 is
        // read.
        queryBuilder.orderDesc(DbKeyExchangeDao.Properties.Id);

        Query<DbKeyExchange> query = queryBuilder.build();
        List<DbKeyExchange> listResult = query.list();

        // check the only key up
        if (!listResult.isEmpty()) {
            int statusAux = listResult.get(0).messageStatus;
            if ((statusAux == DbMessageStatus.NONE.getCode() || statusAux == DbMessageStatus.PENDING.getCode()
                || statusAux == DbMessageStatus.SENDING.getCode() || statusAux == DbMessageStatus.SENT.getCode())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Builds the call and stores it through save, which inserts calls without a guid check,
     * touches the conversation and publishes a CREATED event. call.id is read after save, so
     * MessageService gets the key of the inserted row. MessagingService then receives a further
     * UPDATED event carrying the call object.
     */
    @Override
    public synchronized DbCall insertCall(DbConversation dbConversation, DbContact dbContact, CsgDisconnectCause cause, boolean isIncoming, boolean
        isRead, Date date,
        Integer duration, boolean isVideoCall) {
        DbCall call = new DbCall(isIncoming, dbConversation, dbContact, cause, date, duration, isVideoCall);
        call.read = isRead;
        save(call);
        KoinJavaComponent.get(MessageService.class).dispatchItemEvent(CsgMessageItemEvent.MESSAGE_ITEM_CREATED, call.id);
        KoinJavaComponent.get(MessagingService.class).publishItemEvent(CsgMessageItemEvent.MESSAGE_ITEM_UPDATED, call);
        return call;
    }

    /**
     * Removes every key exchange, message, attachment and call row of the conversation in four
     * separate deletes under this object's lock; files of incoming attachments are deleted before
     * their rows. No events are published, and the conversation row itself stays.
     */
    @Override
    public synchronized void deleteByConversation(DbConversation conversation) {
        long conversationId = conversation.id;
        deleteKeyExchanges(conversationId);
        deleteMessages(conversationId);
        deleteIncomingAttachments(conversationId);
        deleteCalls(conversationId);
    }

    /**
     * Searches messages, then key exchanges, then attachments, and returns the first match; null
     * only when no table has a row with this guid. Not synchronized itself, but each lookup it
     * calls is.
     */
    @Override
    public DbMessageApiItem findMessageByGuid(String guid) {
        DbMessageApiItem apiItem = findMessageByGuid2(guid);
        if (apiItem != null) {
            return apiItem;
        }

        apiItem = findKeyExchangeByGuid(guid);
        if (apiItem != null) {
            return apiItem;
        }

        return findAttachmentByGuid(guid);
    }

    /**
     * Primary-key load; returns null when no attachment has this id.
     */
    @Override
    public DbAttachment getAttachmentForItem(Long attachmentId) {
        return attachmentDao.load(attachmentId);
    }

    /**
     * A rejected item is dropped silently: no conversation touch and no events. On success the
     * owning conversation is touched before ConversationService and MessagingService are told of
     * the creation.
     */
    @Override
    public synchronized void save(final DbConversationItem conversationItem) {
        if (!insertIfNotDuplicate(conversationItem)) {
            return;
        }

        final DbConversation conversation = conversationItem.getConversation();
        conversationRepository.touchConversation(conversation);

        KoinJavaComponent.get(ConversationService.class).onMessageItemChanged(CsgMessageItemEvent.MESSAGE_ITEM_CREATED, conversationItem);
        KoinJavaComponent.get(MessagingService.class).publishItemEvent(CsgMessageItemEvent.MESSAGE_ITEM_CREATED, conversationItem);
    }

    /**
     * Incoming key exchanges, messages and attachments are inserted only when they carry a guid
     * that no row of the same type already has; outgoing ones and all calls are inserted
     * unchecked. Example: an incoming message whose guid is already stored returns false and
     * nothing is written, while the same message marked outgoing would be inserted again.
     * Duplicates are checked within one type only.
     */
    public final boolean insertIfNotDuplicate(DbConversationItem conversationItem) {
        switch (conversationItem.getItemType()) {
            case KEY_EXCHANGE:
                DbKeyExchange keyExchange = (DbKeyExchange) conversationItem;
                if (keyExchange.incoming) {
                    if (keyExchange.guid == null || findKeyExchangeByGuid(keyExchange.guid) != null) {
                        return false;
                    }
                }
                keyExchangeDao.insert(keyExchange);
                return true;
            case MESSAGE:
                DbMessage message = (DbMessage) conversationItem;
                if (message.incoming) {
                    if (message.guid == null || findMessageByGuid2(message.guid) != null) {
                        return false;
                    }
                }
                messageDao.insert(message);
                return true;
            case ATTACHMENT:
                DbAttachment attachment = (DbAttachment) conversationItem;
                if (attachment.isIncoming) {
                    if (attachment.guid == null || findAttachmentByGuid(attachment.guid) != null) {
                        return false;
                    }
                }
                attachmentDao.insert(attachment);
                return true;
            case CALL:
                callDao.insert((DbCall) conversationItem);
                return true;
        }

        // Reached only for an item type without a case above; nothing is inserted.
        return false;
    }

    /**
     * Same as getMessageItemsSince with a cut-off one week before now from
     * Utils.getDateOneWeekAgo. The status array must be non-empty whenever a message, attachment
     * or key-exchange type is requested, or the status condition throws.
     */
    @Override
    public List<DbMessageApiItem> getAllMessageItems(DbConversationItemType[] itemTypes,
        DbMessageStatus[] messageStatuses) {
        Date date = Utils.getDateOneWeekAgo();
        List<DbConversationItemType> itemTypeList = Arrays.asList(itemTypes);
        return getMessageItemsSince(date, itemTypeList, messageStatuses);
    }

    /**
     * Conversation-scoped variant of getAllMessageItems with the same one-week cut-off; a null
     * conversationId yields an empty list.
     */
    @Override
    public List<DbMessageApiItem> getMessageItemsByConversation(Long conversationId,
        DbConversationItemType[] itemTypes, DbMessageStatus[] messageStatuses) {
        Date date = Utils.getDateOneWeekAgo();
        List<DbConversationItemType> itemTypeList = Arrays.asList(itemTypes);
        return getMessageItemsByConversationSince(conversationId, date, itemTypeList, messageStatuses);
    }

    /**
     * Finds one item of the given type by matching the argument against that type's RequestId
     * column, with a query built on first use and cached per type. The lock covers only building;
     * the query runs on a per-thread copy outside it. Returns null when nothing matches and for
     * any type without a case, such as CALL.
     */
    @Override
    public DbMessageApiItem findItemByGuidAndType(String guid, DbConversationItemType itemType) {
        switch (itemType) {
            case MESSAGE:
                synchronized (this) {
                    if (messageByRequestIdQuery == null) {
                        final QueryBuilder<DbMessage> queryBuilder = messageDao.queryBuilder();
                        queryBuilder.where(DbMessageDao.Properties.RequestId.eq(DEFAULT_ZERO));
                        messageByRequestIdQuery = queryBuilder.build();
                    }
                }

                Query<DbMessage> messageQuery = messageByRequestIdQuery.forCurrentThread();
                messageQuery.setParameter(0, guid);
                // unique() gives the single matching row or null.
                return messageQuery.unique();
            case ATTACHMENT:
                synchronized (this) {
                    if (attachmentByRequestIdQuery == null) {
                        final QueryBuilder<DbAttachment> queryBuilder = attachmentDao.queryBuilder();
                        queryBuilder.where(DbAttachmentDao.Properties.RequestId.eq(DEFAULT_ZERO));
                        attachmentByRequestIdQuery = queryBuilder.build();
                    }
                }

                Query<DbAttachment> attachmentQuery = attachmentByRequestIdQuery.forCurrentThread();
                attachmentQuery.setParameter(0, guid);
                return attachmentQuery.unique();

            case KEY_EXCHANGE:
                synchronized (this) {
                    if (keyExchangeByRequestIdQuery == null) {
                        final QueryBuilder<DbKeyExchange> queryBuilder = keyExchangeDao.queryBuilder();
                        queryBuilder.where(DbKeyExchangeDao.Properties.RequestId.eq(DEFAULT_ZERO));
                        keyExchangeByRequestIdQuery = queryBuilder.build();
                    }
                }

                Query<DbKeyExchange> keyExchangeQuery = keyExchangeByRequestIdQuery.forCurrentThread();
                keyExchangeQuery.setParameter(0, guid);
                return keyExchangeQuery.unique();
        }
        return null;
    }

    /**
     * Builds one fresh query per requested MESSAGE, ATTACHMENT or KEY_EXCHANGE type, skipping
     * other types. Each selects outgoing rows whose TimestampSort is strictly after the timestamp
     * in milliseconds and whose status is one of messageStatus. Queries are built under this
     * object's lock but run outside it in collectSortedItems. A type listed twice adds its query
     * twice, so its rows appear twice.
     */
    @Override
    public List<DbMessageApiItem> getMessageItemsSince(Date timestamp, List<DbConversationItemType> itemTypes,
        DbMessageStatus... messageStatus) {
        List<Query<? extends DbMessageApiItem>> queryList = new ArrayList<>();
        for (DbConversationItemType itemType : itemTypes) {
            switch (itemType) {
                case MESSAGE:

                    synchronized (this) {
                        final QueryBuilder<DbMessage> queryBuilder = messageDao.queryBuilder();
                        final WhereCondition condition = messageStatusCondition(queryBuilder, messageStatus);
                        final WhereCondition whereCondition = DbMessageDao.Properties.Incoming.eq(Boolean.FALSE);
                        // Only items sorted after the given time, in epoch milliseconds.
                        final WhereCondition whereTimestamp = DbMessageDao.Properties.TimestampSort.gt(timestamp.getTime());

                        // Several conditions in where are ANDed, and the status OR group counts as
                        // one of them: statuses [SENT, PENDING] give Incoming = false AND
                        // TimestampSort > t AND (status = SENT OR status = PENDING).
                        queryBuilder.where(whereCondition, whereTimestamp, condition);
                        queryList.add(queryBuilder.build());
                    }
                    break;

                case ATTACHMENT:

                    synchronized (this) {
                        final QueryBuilder<DbAttachment> queryBuilder = attachmentDao.queryBuilder();
                        final WhereCondition condition = attachmentStatusCondition(queryBuilder, messageStatus);
                        final WhereCondition whereCondition = DbAttachmentDao.Properties.Incoming.eq(Boolean.FALSE);
                        final WhereCondition whereTimestamp = DbAttachmentDao.Properties.TimestampSort.gt(timestamp.getTime());

                        queryBuilder.where(whereCondition, whereTimestamp, condition);
                        queryList.add(queryBuilder.build());
                    }
                    break;

                case KEY_EXCHANGE:

                    synchronized (this) {
                        final QueryBuilder<DbKeyExchange> queryBuilder = keyExchangeDao.queryBuilder();
                        final WhereCondition condition = keyExchangeStatusCondition(queryBuilder, messageStatus);
                        final WhereCondition whereCondition = DbKeyExchangeDao.Properties.Incoming.eq(Boolean.FALSE);
                        final WhereCondition whereTimestamp = DbKeyExchangeDao.Properties.TimestampSort.gt(timestamp.getTime());

                        queryBuilder.where(whereCondition, whereTimestamp, condition);
                        queryList.add(queryBuilder.build());
                    }
                    break;

                default:
                    break;
            }
        }
        return collectSortedItems(queryList);
    }

    /**
     * Same filtering as getMessageItemsSince plus ConversationId equal to the given id. A null id
     * returns an immutable empty list before any query is built, while other paths return a
     * mutable list.
     */
    @Override
    public List<DbMessageApiItem> getMessageItemsByConversationSince(Long conversationId, Date timestamp,
        List<DbConversationItemType> itemTypes, DbMessageStatus... messageStatus) {
        if (conversationId == null) {
            return Collections.emptyList();
        }

        List<Query<? extends DbMessageApiItem>> queryList = new ArrayList<>();
        for (DbConversationItemType itemType : itemTypes) {
            switch (itemType) {
                case MESSAGE:

                    synchronized (this) {
                        final QueryBuilder<DbMessage> queryBuilder = messageDao.queryBuilder();
                        final WhereCondition condition = messageStatusCondition(queryBuilder, messageStatus);
                        final WhereCondition whereCondition = DbMessageDao.Properties.Incoming.eq(Boolean.FALSE);
                        final WhereCondition whereConversationId = DbMessageDao.Properties.ConversationId.eq(conversationId);
                        final WhereCondition whereTimestamp = DbMessageDao.Properties.TimestampSort.gt(timestamp.getTime());

                        queryBuilder.where(whereConversationId, whereCondition, whereTimestamp, condition);
                        queryList.add(queryBuilder.build());
                    }
                    break;
                case ATTACHMENT:

                    synchronized (this) {
                        final QueryBuilder<DbAttachment> queryBuilder = attachmentDao.queryBuilder();
                        final WhereCondition condition = attachmentStatusCondition(queryBuilder, messageStatus);
                        final WhereCondition whereCondition = DbAttachmentDao.Properties.Incoming.eq(Boolean.FALSE);
                        final WhereCondition whereConversationId = DbAttachmentDao.Properties.ConversationId.eq(conversationId);
                        final WhereCondition whereTimestamp = DbAttachmentDao.Properties.TimestampSort.gt(timestamp.getTime());

                        queryBuilder.where(whereConversationId, whereCondition, whereTimestamp, condition);
                        queryList.add(queryBuilder.build());
                    }
                    break;
                case KEY_EXCHANGE:

                    synchronized (this) {
                        final QueryBuilder<DbKeyExchange> queryBuilder = keyExchangeDao.queryBuilder();
                        final WhereCondition condition = keyExchangeStatusCondition(queryBuilder, messageStatus);
                        final WhereCondition whereCondition = DbKeyExchangeDao.Properties.Incoming.eq(Boolean.FALSE);
                        final WhereCondition whereConversationId = DbKeyExchangeDao.Properties.ConversationId.eq(conversationId);
                        final WhereCondition whereTimestamp = DbKeyExchangeDao.Properties.TimestampSort.gt(timestamp.getTime());

                        queryBuilder.where(whereConversationId, whereCondition, whereTimestamp, condition);
                        queryList.add(queryBuilder.build());

                    }

                    break;
                default:
                    break;
            }
        }

        return collectSortedItems(queryList);
    }

    /**
     * Runs every query in list order on the calling thread, concatenates the rows and sorts the
     * whole list with MessageItemOrder.COMPARATOR. Collections.sort is stable, so rows the
     * comparator ranks equal keep the order of the queries that produced them. An empty query list
     * gives an empty mutable list.
     */
    public final List<DbMessageApiItem> collectSortedItems(List<Query<? extends DbMessageApiItem>> queryList) {
        List<DbMessageApiItem> itemList = new ArrayList<DbMessageApiItem>();
        for (Query<? extends DbMessageApiItem> query : queryList) {
            itemList.addAll(query.list());
        }

        Collections.sort(itemList, MessageItemOrder.COMPARATOR);
        return itemList;
    }

    /**
     * Turns the status array into one condition. A single status gives a plain equality; two or
     * more give an OR group, because QueryBuilder.or takes its first two conditions separately and
     * the rest as an array. Example: [SENT, PENDING, SENDING] puts only SENDING in
     * otherConditions, giving SENT or PENDING or SENDING. A null or empty array throws
     * RuntimeException.
     */
    public final WhereCondition keyExchangeStatusCondition(QueryBuilder<DbKeyExchange> queryBuilder,
        DbMessageStatus[] status) {
        if (status == null || status.length == 0) {
            throw new RuntimeException("Must have statuses set");
        }

        WhereCondition statusCondition;
        if (status.length > 1) {
            // Length is status.length - 2, so exactly two statuses give an empty array and the
            // loop adds nothing.
            WhereCondition[] otherConditions = new WhereCondition[status.length - 2];
            for (int i = 2; i < status.length; ++i) {
                otherConditions[i - 2] = DbKeyExchangeDao.Properties.MessageStatus.eq(status[i].getCode());
            }

            statusCondition = queryBuilder.or(DbKeyExchangeDao.Properties.MessageStatus.eq(status[0].getCode()),
                DbKeyExchangeDao.Properties.MessageStatus.eq(status[1].getCode()), otherConditions);
        } else {
            statusCondition = DbKeyExchangeDao.Properties.MessageStatus.eq(status[0].getCode());
        }

        return statusCondition;
    }

    /**
     * Same construction as keyExchangeStatusCondition, against the message table's MessageStatus
     * column.
     */
    public final WhereCondition messageStatusCondition(QueryBuilder<DbMessage> queryBuilder, DbMessageStatus[] status) {
        if (status == null || status.length == 0) {
            throw new RuntimeException("Must have statuses set");
        }

        WhereCondition statusCondition;
        if (status.length > 1) {
            WhereCondition[] otherConditions = new WhereCondition[status.length - 2];
            for (int i = 2; i < status.length; ++i) {
                otherConditions[i - 2] = DbMessageDao.Properties.MessageStatus.eq(status[i].getCode());
            }

            statusCondition = queryBuilder.or(DbMessageDao.Properties.MessageStatus.eq(status[0].getCode()),
                DbMessageDao.Properties.MessageStatus.eq(status[1].getCode()), otherConditions);
        } else {
            statusCondition = DbMessageDao.Properties.MessageStatus.eq(status[0].getCode());
        }

        return statusCondition;
    }

    /**
     * Same construction as keyExchangeStatusCondition, against the attachment table's
     * MessageStatus column.
     */
    public final WhereCondition attachmentStatusCondition(QueryBuilder<DbAttachment> queryBuilder,
        DbMessageStatus[] status) {
        if (status == null || status.length == 0) {
            throw new RuntimeException("Must have statuses set");
        }

        WhereCondition statusCondition;
        if (status.length > 1) {
            WhereCondition[] otherConditions = new WhereCondition[status.length - 2];
            for (int i = 2; i < status.length; ++i) {
                otherConditions[i - 2] = DbAttachmentDao.Properties.MessageStatus.eq(status[i].getCode());
            }

            statusCondition = queryBuilder.or(DbAttachmentDao.Properties.MessageStatus.eq(status[0].getCode()),
                DbAttachmentDao.Properties.MessageStatus.eq(status[1].getCode()), otherConditions);
        } else {
            statusCondition = DbAttachmentDao.Properties.MessageStatus.eq(status[0].getCode());
        }

        return statusCondition;
    }

    /**
     * Builds the guid lookup on the first call and returns the shared instance after that. Callers
     * take forCurrentThread before binding parameter 0, as the find methods do, so the shared
     * object's parameters are never set.
     */
    public final synchronized Query<DbMessage> getMessageByGuidQuery() {
        if (messageByGuidQuery == null) {
            QueryBuilder<DbMessage> qb = messageDao.queryBuilder();
            qb.where(DbMessageDao.Properties.Guid.eq(DEFAULT_ZERO)); //Have to add a condition for query builder
            messageByGuidQuery = qb.build();
        }
        return messageByGuidQuery;
    }

    /**
     * Attachment counterpart of getMessageByGuidQuery.
     */
    public final synchronized Query<DbAttachment> getAttachmentByGuidQuery() {
        if (attachmentByGuidQuery == null) {
            QueryBuilder<DbAttachment> qb = attachmentDao.queryBuilder();
            qb.where(DbAttachmentDao.Properties.Guid.eq(DEFAULT_ZERO)); //Have to add a condition for query builder
            attachmentByGuidQuery = qb.build();
        }
        return attachmentByGuidQuery;
    }

    /**
     * Key-exchange counterpart of getMessageByGuidQuery.
     */
    public final synchronized Query<DbKeyExchange> getKeyExchangeByGuidQuery() {
        if (keyExchangeByGuidQuery == null) {
            QueryBuilder<DbKeyExchange> qb = keyExchangeDao.queryBuilder();
            qb.where(DbKeyExchangeDao.Properties.Guid.eq(DEFAULT_ZERO)); //Have to add a condition for query builder
            keyExchangeByGuidQuery = qb.build();
        }
        return keyExchangeByGuidQuery;
    }

    /**
     * Binds guid to the only parameter of a per-thread copy and returns the single message with
     * that guid, or null. Serves both the lookup in findMessageByGuid and the duplicate check in
     * insertIfNotDuplicate.
     */
    public synchronized DbMessage findMessageByGuid2(String guid) {
        Query<DbMessage> query = getMessageByGuidQuery().forCurrentThread();
        query.setParameter(0, guid);
        return query.unique();
    }

    /**
     * Attachment counterpart of findMessageByGuid2, used for the incoming duplicate check too.
     */
    public synchronized DbAttachment findAttachmentByGuid(String guid) {
        Query<DbAttachment> query = getAttachmentByGuidQuery().forCurrentThread();
        query.setParameter(0, guid);
        return query.unique();
    }

    /**
     * Key-exchange counterpart of findMessageByGuid2, used for the incoming duplicate check too.
     */
    public synchronized DbKeyExchange findKeyExchangeByGuid(String guid) {
        Query<DbKeyExchange> query = getKeyExchangeByGuidQuery().forCurrentThread();
        query.setParameter(0, guid);
        return query.unique();
    }

    /**
     * Empties all four item tables. Unlike deleteByConversation it leaves attachment files in
     * place, takes no lock and publishes no events.
     */
    @Override
    public void deleteAll() {
        messageDao.deleteAll();
        attachmentDao.deleteAll();
        callDao.deleteAll();
        keyExchangeDao.deleteAll();
    }

    /**
     * Returns every incoming attachment whose AttachmentStatus equals 1, across all conversations,
     * through a query built fresh on each call; the two where calls are ANDed.
     */
    @Override
    public List<DbAttachment> getAllAttachments() {
        QueryBuilder<DbAttachment> queryBuilder = attachmentDao.queryBuilder();
        queryBuilder.where(DbAttachmentDao.Properties.AttachmentStatus
            .eq(1));
        queryBuilder.where(DbAttachmentDao.Properties.Incoming.eq(Boolean.TRUE));
        return queryBuilder.build().list();
    }

    /**
     * Deletes all key exchange rows of the conversation with a cached delete query. Only building
     * it and taking the per-thread copy happen under the lock; the delete runs outside it.
     * Entities already loaded are not detached.
     */
    public void deleteKeyExchanges(long conversationId) {
        DeleteQuery<DbKeyExchange> query;
        synchronized (this) {
            if (keyExchangeDeleteByConversation == null) {
                QueryBuilder<DbKeyExchange> qb = keyExchangeDao.queryBuilder();
                qb.where(DbKeyExchangeDao.Properties.ConversationId.eq(DEFAULT_ZERO)); //have to add a condition for query builder
                keyExchangeDeleteByConversation = qb.buildDelete();
            }
            query = keyExchangeDeleteByConversation.forCurrentThread();
        }
        query.setParameter(0, conversationId);
        query.executeDeleteWithoutDetachingEntities();
    }

    /**
     * Message-table counterpart of deleteKeyExchanges.
     */
    public void deleteMessages(long conversationId) {
        DeleteQuery<DbMessage> query;
        synchronized (this) {
            if (messageDeleteByConversation == null) {
                QueryBuilder<DbMessage> qb = messageDao.queryBuilder();
                qb.where(DbMessageDao.Properties.ConversationId.eq(DEFAULT_ZERO)); //have to add a condition for query builder
                messageDeleteByConversation = qb.buildDelete();
            }
            query = messageDeleteByConversation.forCurrentThread();
        }
        query.setParameter(0, conversationId);
        query.executeDeleteWithoutDetachingEntities();
    }

    /**
     * Works in a fixed order: it reads the conversation's incoming attachments, deletes each one's
     * file through FileOperations using its authToken, then deletes every attachment row of the
     * conversation. The read must come first because the rows supply the authToken passed to
     * deleteFile. Files of outgoing attachments are not touched.
     */
    public void deleteIncomingAttachments(long conversationId) {
        Query<DbAttachment> query;
        synchronized (this) {
            if (incomingAttachmentQuery == null) {
                QueryBuilder<DbAttachment> qb = attachmentDao.queryBuilder();
                // Both conditions are ANDed; parameter 0 is the conversation id, and the incoming
                // flag stays fixed at true.
                qb.where(DbAttachmentDao.Properties.ConversationId.eq(DEFAULT_ZERO), //have to add a condition for query builder
                    DbAttachmentDao.Properties.Incoming.eq(Boolean.TRUE));
                incomingAttachmentQuery = qb.build();
            }
            query = incomingAttachmentQuery.forCurrentThread();
        }
        query.setParameter(0, conversationId);
        List<DbAttachment> attachments = query.list();

        FileOperations fileOperations = KoinJavaComponent.get(FileOperations.class);

        for (DbAttachment attachment : attachments) {
            fileOperations.deleteFile(attachment.authToken);
        }

        // This delete has no incoming condition, so it also removes outgoing attachment rows.
        DeleteQuery<DbAttachment> attachQuery;
        synchronized (this) {
            if (attachmentDeleteByConversation == null) {
                QueryBuilder<DbAttachment> qb = attachmentDao.queryBuilder();
                qb.where(DbAttachmentDao.Properties.ConversationId.eq(DEFAULT_ZERO)); //have to add a condition for query builder
                attachmentDeleteByConversation = qb.buildDelete();
            }
            attachQuery = attachmentDeleteByConversation.forCurrentThread();
        }
        attachQuery.setParameter(0, conversationId);
        attachQuery.executeDeleteWithoutDetachingEntities();
    }

    /**
     * Call-table counterpart of deleteKeyExchanges.
     */
    public void deleteCalls(long conversationId) {
        DeleteQuery<DbCall> query;
        synchronized (this) {
            if (callDeleteByConversation == null) {
                QueryBuilder<DbCall> qb = callDao.queryBuilder();
                qb.where(DbCallDao.Properties.ConversationId.eq(DEFAULT_ZERO)); //have to add a condition for query builder
                callDeleteByConversation = qb.buildDelete();
            }
            query = callDeleteByConversation.forCurrentThread();
        }
        query.setParameter(0, conversationId);
        query.executeDeleteWithoutDetachingEntities();
    }

}
