/*
 * Stores conversation rows through a greenDAO DAO and links each change to the conversation item
 * repositories, a conversation service fetched from Koin, and events posted to a private
 * background handler thread. Lookups select by contact id, and findConversationByKey inserts a
 * hidden conversation when a known contact has none. hasConversations wipes all items and
 * conversations in one transaction, and saveConversation deletes one conversation with its items.
 * updateConversation hides a conversation, marks its messages and attachments read and posts an
 * archived event, while touchConversation only unhides and saves.
 */
package com.prireto.sc3.storage.repository;

import android.os.Handler;
import android.os.HandlerThread;

import com.soltavia.csg4.services.conversation.ConversationService;
import com.prireto.sc3.eventbus.events.conversations.ConversationArchivedEvent;
import com.prireto.sc3.eventbus.events.conversations.ConversationDeletedEvent;
import com.prireto.sc3.eventbus.events.conversations.ConversationUpdatedEvent;
import com.prireto.sc3.storage.dao.DaoSession;
import com.prireto.sc3.storage.dao.DbAttachment;
import com.prireto.sc3.storage.dao.DbAttachmentDao;
import com.prireto.sc3.storage.dao.DbContact;
import com.prireto.sc3.storage.dao.DbConversation;
import com.prireto.sc3.storage.dao.DbConversationDao;
import com.prireto.sc3.storage.dao.DbMessage;
import com.prireto.sc3.storage.dao.DbMessageDao;

import de.greenrobot.dao.AbstractDaoSession;
import de.greenrobot.dao.DaoException;
import de.greenrobot.dao.query.Query;
import de.greenrobot.dao.query.QueryBuilder;
import de.greenrobot.event.EventBus;

import app.camera.EventRunnable;

import java.util.List;
import java.util.Objects;
import java.util.concurrent.Callable;

import org.koin.java.KoinJavaComponent;

public class ConversationRepositoryImpl
        implements ConversationRepository
{
    public final EventBus mEventBus;
    /**
     * Bound to the looper of the ConversationPoster thread, so every posted event runs on that one
     * thread in the order it was posted, after the posting method may have returned.
     */
    public final Handler mHandler;
    public final DbConversationDao mConversationDao;
    public final ContactRepository mContactRepository;
    /**
     * Left null by the constructor and assigned from outside after construction, as
     * RepositoryFactoryImpl does. Until then saveConversation and updateConversation throw a
     * NullPointerException, and hasConversations catches it and returns false.
     */
    public ConversationItemRepository mConversationItemRepository;
    public BaseConversationItemRepository mBaseConversationItemRepository;

    public ConversationRepositoryImpl(final DbConversationDao conversationDao, ContactRepository contactRepository)
    {
        final EventBus eventBus = EventBus.getDefault();
        // The thread is started before its looper is read, because getLooper waits for a started
        // thread and a Handler needs that looper.
        final HandlerThread thread = new HandlerThread("ConversationPoster");
        thread.start();
        final Handler handler = new Handler(thread.getLooper());
        
        mConversationDao = conversationDao;
        mContactRepository = contactRepository;
        mEventBus = eventBus;
        mHandler = handler;
    }
    
    @Override
    public synchronized boolean hasConversations()
    {
        // Clears all conversation data inside one transaction
        Callable<Boolean> callable = new Callable<Boolean>()
        {
            @Override
            public Boolean call() {
                try {
                    // Items of both kinds are cleared before the conversation rows themselves.
                    mBaseConversationItemRepository.deleteAll();
                    mConversationItemRepository.deleteAll();
                    mConversationDao.deleteAll();
                    return Boolean.TRUE;
                } catch (Exception e) {
                    // A failure becomes false instead of an exception, and the transaction is
                    // still marked successful, so deletes that ran before the failure are kept.
                    return Boolean.FALSE;
                }
            }
        };
        AbstractDaoSession session = mConversationDao.getSession();
        session.getDatabase().beginTransaction();
        Boolean result;
        try {
            try {
                result = callable.call();
            } catch (Exception e) {
                throw new DaoException("Callable failed", e);
            }
            session.getDatabase().setTransactionSuccessful();
        } finally {
            // endTransaction sits in finally so the transaction always closes; if
            // setTransactionSuccessful was not reached, the work is rolled back.
            session.getDatabase().endTransaction();
        }
        return result;
    }
    
    @Override
    public synchronized void removeConversation(DbConversation conversation)
    {
        // Writes whatever fields the entity holds now; touchConversation and updateConversation
        // change hidden before calling this, so that flag change is what gets stored.
        mConversationDao.update(conversation);
        
        final ConversationUpdatedEvent event = new ConversationUpdatedEvent(conversation);
        mHandler.post(new EventRunnable(this, event, 22));
        
        // The service is fetched from Koin on every call rather than held in a field.
        final ConversationService conversationService = KoinJavaComponent.get(ConversationService.class);
        
        conversationService.onConversationUpdated(conversation);
    }
    
    @Override
    public void updateConversation(DbConversation conversation)
    {
        // hidden is set first so that both the service save and the update inside
        // removeConversation see the hidden state.
        conversation.hidden = true;
        final ConversationService conversationService = KoinJavaComponent.get(ConversationService.class);
        
        conversationService.saveConversation(conversation);
        removeConversation(conversation);

        // Load messages via ForeignKey
        if (conversation.messages == null) {
            // Loading runs only when the list was never filled; an entity with no session cannot
            // load and throws instead.
            final DaoSession daoSession = conversation.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            } else {
                final DbMessageDao targetDao = daoSession.messageDao;
                final long pk = conversation.id;
                // The shared query is built at most once per DAO; locking the DAO keeps two
                // threads from building it at the same time.
                synchronized (targetDao) {
                    if (targetDao.messagesQuery == null) {
                        final QueryBuilder queryBuilder =
                                targetDao.queryBuilder();
                        // eq(null) leaves a placeholder, and the conversation id is bound to it as
                        // parameter 0 on each call.
                        queryBuilder.where(DbMessageDao.Properties.ConversationId.eq(null));
                        targetDao.messagesQuery = queryBuilder.build();
                    }
                }
                // forCurrentThread gives this thread its own query instance, so setting the
                // parameter does not disturb other threads using the shared query.
                final Query query = targetDao.messagesQuery.forCurrentThread();
                query.setParameter(0, pk);
                List<DbMessage> messages = query.list();
                // If another thread filled the list in the meantime, its list is kept and this
                // result is dropped.
                synchronized (conversation) {
                    if (conversation.messages == null) {
                        conversation.messages = messages;
                    }
                }
            }
        }

        // Each message is marked read and written back one at a time; an empty list writes
        // nothing.
        for (DbMessage message : conversation.messages) {
            message.read = true;
            mConversationItemRepository.updateItem(message);
        }

        // Load attachment via ForeignKey
        if (conversation.attachments == null) {
            // Same lazy load as for messages, using the attachment DAO's shared query.
            final DaoSession daoSession = conversation.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            } else {
                final DbAttachmentDao targetDao = daoSession.attachmentDao;
                final long pk = conversation.id;
                synchronized (targetDao) {
                    if (targetDao.attachmentQuery == null) {
                        final QueryBuilder queryBuilder =
                                targetDao.queryBuilder();
                        queryBuilder.where(DbAttachmentDao.Properties.ConversationId.eq(null));
                        targetDao.attachmentQuery = queryBuilder.build();
                    }
                }
                final Query query = targetDao.attachmentQuery.forCurrentThread();
                query.setParameter(0, pk);
                List<DbAttachment> attachments = query.list();
                synchronized (conversation) {
                    if (conversation.attachments == null) {
                        conversation.attachments = attachments;
                    }
                }
            }
        }

        for (DbAttachment attachment : conversation.attachments) {
            attachment.isRead = true;
            mConversationItemRepository.updateItem(attachment);
        }
        
        final String uid = conversation.getContact().uid;
        // The archived event carries the contact's uid, not the conversation id.
        final ConversationArchivedEvent event = new ConversationArchivedEvent(uid);
        mHandler.post(new EventRunnable(this, event, 22));
    }
    
    @Override
    public DbConversation findConversationById(final Long contactId)
    {
        DbConversationDao dao = mConversationDao;
        Objects.requireNonNull(dao);
        QueryBuilder<DbConversation> queryBuilder = dao.queryBuilder();

        // Matches on the contact id, not the conversation id; unique returns null when no row
        // matches.
        queryBuilder.where(DbConversationDao.Properties.ContactId.eq(contactId));
        Query<DbConversation> query = queryBuilder.build();

        return query.unique();
    }

    @Override
    public synchronized void saveConversation(final DbConversation conversation)
    {
        // The uid is read first, before any row is deleted.
        final String uid = conversation.getContact().uid;
        
        // Both kinds of items are deleted before the conversation row itself.
        mConversationItemRepository.deleteByConversation(conversation);

        mBaseConversationItemRepository.deleteByConversation(conversation);

        mConversationDao.delete(conversation);
        
        // post and perform side-effects ...
        
        final ConversationService conversationService = KoinJavaComponent.get(ConversationService.class);
        
        conversationService.updateBadge();
        
        final ConversationDeletedEvent event =
                new ConversationDeletedEvent(conversation.id, uid);
        mHandler.post(new EventRunnable(this, event, 22));
        conversationService.notifyConversationDeleted(conversation);
    }
    
    @Override
    public DbConversation findConversationByKey(Long contactId)
    {
        // Example: contactId 5 with no conversation but an existing contact inserts a new hidden
        // conversation with contactId 5 and returns it; a second call then finds that row.
        DbConversation conversation = findConversationById(contactId);
        if (conversation == null) {
            DbContact contact = mContactRepository.getContactById(contactId);
            if (contact != null) {
                conversation = new DbConversation();
                
                conversation.contactId = contact.id;
                conversation.hidden = true;
                mConversationDao.insertOrReplace(conversation);
            } else {
                // A contact id that matches neither a conversation nor a contact ends here.
                throw new RuntimeException("Trying to create conversation for null contact.");
            }
        }
        return conversation;
    }
    
    @Override
    public List<DbConversation> getAllConversations()
    {
        DbConversationDao dao = mConversationDao;
        Objects.requireNonNull(dao);
        QueryBuilder<DbConversation> queryBuilder = dao.queryBuilder();
        // The query has no condition, so every conversation row is returned, or an empty list when
        // there are none.
        Query<DbConversation> query = queryBuilder.build();
        List<DbConversation> conversations = query.list();
        
        return conversations;
    }
    
    @Override
    public void touchConversation(DbConversation conversation)
    {
        // Only a hidden conversation is changed; a visible one causes no write, no event and no
        // service call.
        if (conversation.hidden) {
            conversation.hidden = false;
            removeConversation(conversation);
        }
    }
}
