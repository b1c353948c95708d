/*
 * Stores and removes base conversation items through greenDAO DAOs for the item table and the ECS
 * notification table. Inserting an ECS notification writes one item row and then announces it to
 * the conversation and messaging services resolved through Koin. Deleting a conversation's items
 * runs inside one session transaction that first removes the notification rows those items
 * reference and then removes the items. Every write method synchronizes on the repository
 * instance, and both parameterized queries are bound with forCurrentThread before their
 * placeholder is set.
 */
package com.prireto.sc3.storage.repository;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import com.soltavia.csg4.services.conversation.ConversationService;
import com.soltavia.csg4.services.message.CsgMessageItemEvent;
import com.soltavia.csg4.services.messaging.MessagingService;
import com.prireto.sc3.storage.dao.DbBaseConversationItem;
import com.prireto.sc3.storage.dao.DbBaseConversationItemDao;
import com.prireto.sc3.storage.dao.DbContact;
import com.prireto.sc3.storage.dao.DbConversation;
import com.prireto.sc3.storage.dao.DbConversationItemType;
import com.prireto.sc3.storage.dao.DbEcsNotificationDao;
import com.prireto.sc3.storage.dao.DbEcsNotificationType;

import de.greenrobot.dao.query.DeleteQuery;
import de.greenrobot.dao.query.Query;
import de.greenrobot.dao.query.QueryBuilder;
import de.greenrobot.event.EventBus;

import java.util.Date;

import org.koin.java.KoinJavaComponent;

/**
 * Repository for base conversation item
 */
public class BaseConversationItemRepositoryImpl implements BaseConversationItemRepository {
  public final DbBaseConversationItemDao itemDao;

  /**
   * Built lazily by getConversationDeleteQuery and reused for each later delete; it is null until
   * that method first runs, so read it through the method.
   */
  public DeleteQuery<DbBaseConversationItem> conversationDeleteQuery;
  public final DbEcsNotificationDao ecsNotificationDao;


  public BaseConversationItemRepositoryImpl(DbBaseConversationItemDao itemDao, DbEcsNotificationDao ecsNotificationDao) {
    EventBus.getDefault();
    // Starts the poster thread; the handler on its looper is not kept
    HandlerThread thread = new HandlerThread("EcsNotificationRepoPoster");
    thread.start();
    Looper looper = thread.getLooper();
    new Handler(looper);
    this.itemDao = itemDao;
    this.ecsNotificationDao = ecsNotificationDao;
  }

  @Override
  public synchronized void deleteByConversation(DbConversation conversation) {
    // The conversation must be non-null; only its id is used, so items are matched by conversation
    // id, not by the object.
    deleteItemsOfConversation(conversation.id);
  }

  @Override
  public DbBaseConversationItem findByGuid(String guid) {
    // A new query is built on each lookup; the null in eq is only a placeholder that setParameter
    // replaces with the guid, and greenDAO's unique returns null when no row matches.
    Query<DbBaseConversationItem> query = itemDao.queryBuilder().where(DbBaseConversationItemDao.Properties.Guid.eq(null)).build().forCurrentThread();
    query.setParameter(0, guid);
    return query.unique();
  }

  @Override
  public synchronized void insertEcsNotification(DbContact aContact, DbConversation conversation,
                                                 DbEcsNotificationType ecsType, String behalfOfUid, String guid) {
    DbBaseConversationItem item = new DbBaseConversationItem();
    // The type code marks the row as an ECS notification item, and the creation time is the moment
    // of insertion.
    item.typeCode = DbConversationItemType.ECS_NOTIFICATION.getCode();
    item.timestampCreated = new Date();
    item.setContact(aContact);
    item.setConversation(conversation);
    // The notification type is kept in the sub-type column, where the preview and loaders read it.
    item.subTypeCode = ecsType.getCode();
    // The item is stored already marked read, with the given behalf-of uid and guid; that guid is
    // what findByGuid later matches.
    item.read = true;
    item.behalfOfUid = behalfOfUid;
    item.guid = guid;
    itemDao.insert(item);

    // Listeners are told only after itemDao.insert returns, so they receive the stored item; the
    // conversation service is notified before the messaging service, and both run while this
    // method still holds the repository lock. If insert throws, neither is notified.
    KoinJavaComponent.get(ConversationService.class).onMessageItemChanged(CsgMessageItemEvent.MESSAGE_ITEM_CREATED, item);
    KoinJavaComponent.get(MessagingService.class).publishItemEvent(CsgMessageItemEvent.MESSAGE_ITEM_CREATED, item);
  }

  @Override
  public synchronized void deleteAll() {
    // The two tables are cleared one after the other, outside a transaction, so a failure in the
    // second call leaves the item rows already deleted.
    itemDao.deleteAll();
    ecsNotificationDao.deleteAll();
  }

  public synchronized void deleteItemsOfConversation(long conversationId) {
    // runInTx runs the runnable on the calling thread inside one transaction, so its two deletes
    // commit or roll back together.
    itemDao.getSession().runInTx(new DeleteForConversationRunnable(this, conversationId));
  }

  public final synchronized DeleteQuery<DbBaseConversationItem> getConversationDeleteQuery() {
    // Built once under the instance lock and cached; the null bound to ConversationId is a
    // placeholder that each caller sets on its own thread-bound copy.
    if (conversationDeleteQuery == null) {
      QueryBuilder<DbBaseConversationItem> b = itemDao.queryBuilder();
      b.where(DbBaseConversationItemDao.Properties.ConversationId.eq(null));
      conversationDeleteQuery = b.buildDelete();
    }
    return conversationDeleteQuery;
  }

  /**
   * Carries the repository and the conversation id into the transaction started by
   * deleteItemsOfConversation; both fields are fixed at construction.
   */
  public static class DeleteForConversationRunnable implements Runnable {
    public final BaseConversationItemRepositoryImpl repository;
    public final long conversationId;

    public DeleteForConversationRunnable(BaseConversationItemRepositoryImpl repository, long conversationId) {
      this.repository = repository;
      this.conversationId = conversationId;
    }

    @Override
    public void run() {
      synchronized (repository) {
        // Deletes the notification rows referenced by this conversation's items: the subquery
        // joins the item table to the notification table on the item's notification id and keeps
        // rows with the given conversation id. For conversation 7 whose items point at
        // notifications 3 and 5, rows 3 and 5 are deleted. This must run before the item delete,
        // because once the items are gone the join matches nothing and those notification rows
        // would remain.
        repository.ecsNotificationDao.getDatabase().execSQL(String.format(
            "DELETE FROM %s WHERE %s in (SELECT %s FROM %s INNER JOIN %s ON (%s = %s) WHERE %s = ?)",
            DbEcsNotificationDao.TABLENAME, DbEcsNotificationDao.Properties.Id.columnName, DbEcsNotificationDao.TABLENAME + "." + DbEcsNotificationDao.Properties.Id.columnName,
            DbBaseConversationItemDao.TABLENAME, DbEcsNotificationDao.TABLENAME, DbEcsNotificationDao.TABLENAME + "." + DbEcsNotificationDao.Properties.Id.columnName,
            DbBaseConversationItemDao.TABLENAME + "." + DbBaseConversationItemDao.Properties.EcsNotificationId.columnName, DbBaseConversationItemDao.TABLENAME + "."
                + DbBaseConversationItemDao.Properties.ConversationId.columnName),
            new Object[]{conversationId});
      }
      synchronized (repository) {
        DeleteQuery<DbBaseConversationItem> query = repository.getConversationDeleteQuery().forCurrentThread();
        query.setParameter(0, conversationId);
        // Removes every item row of the conversation; executeDeleteWithoutDetachingEntities
        // deletes the rows only and leaves entity objects already held in the DAO's identity scope
        // in place.
        query.executeDeleteWithoutDetachingEntities();
      }
    }

  }

}
