/*
 * Drives message sync. startSync starts a receival if the state machine is WAITING; otherwise it
 * marks one as pending. When a batch is done, onAllMessagesReceived either starts the pending
 * receival or goes back to WAITING. Received batches are counted and posted to a MessageReceiver's
 * handler. pendingCount tracks messages of certain mime types that still await a response. The
 * sync wakelock is released only when the machine is WAITING and that count is zero or below. The
 * constructor makes this object messagingApi's listener, so API callbacks arrive here.
 */
package com.prireto.sc3.webservices.messaging;

import sync.MessageSyncTask;

import app.camera.EventRunnable;

import com.google.common.util.concurrent.ThreadFactoryBuilder;
import com.prireto.sc3.conversations.ConversationsAgent;
import com.prireto.sc3.conversations.MessageReceiver;
import com.prireto.sc3.logging.Logger;
import com.prireto.sc3.storage.dao.DbConversationItemType;
import com.prireto.sc3.storage.dao.DbMessageApiItem;
import com.prireto.sc3.storage.dao.DbMessageStatus;
import com.prireto.sc3.storage.repository.ConversationItemRepository;
import com.prireto.sc3.storage.repository.ConversationRepository;
import com.prireto.sc3.utils.SyncWakelockHandler;
import com.prireto.sc3.webservices.BaseApiRequest;
import com.prireto.sc3.webservices.messaging.requests.MessagingAPIRequestGetAllMessages;
import com.prireto.sc3.webservices.messaging.requests.MessagingAPIRequestGetStatusForGUID;
import com.prireto.sc3.webservices.messaging.structs.IncomingMessageDto;
import com.prireto.sc3.webservices.messaging.structs.IncomingMessageDtoArray;
import com.prireto.sc3.webservices.messaging.structs.MessageResponse;

import java.util.Objects;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class MessageSyncManager implements MessagingAPI.Listener {

// ------------------------------------------ Attributes ------------------------------------------

    public final MessagingAPI messagingApi;
    public final ConversationItemRepository itemRepository;
    public final ConversationsAgent conversationsAgent;
    public ExecutorService executor;
    public final MessageSyncStateMachine stateMachine;
    public MessageReceiver receiver;
    /**
     * Raised in onMessagesReceived for TEXT_CONTACT_REQUEST, KEY_UP and KEY_DOWN. Lowered in
     * onMessageResponse for ATTACHMENT, TEXT_CONTACT_REQUEST and TEXT_CONTACT_RESPONSE, and never
     * below zero.
     */
    public int pendingCount;

// ----------------------------------------- Constructors -----------------------------------------

    public MessageSyncManager(MessagingAPI messagingApi, ConversationsAgent conversationsAgent,
                              ConversationItemRepository itemRepository, ConversationRepository conversationRepository) {
        ThreadFactoryBuilder threadBuilder = new ThreadFactoryBuilder();
        // A non-daemon thread does not let the JVM exit while it runs.
        threadBuilder.setDaemon(false);
        threadBuilder.setPriority(Thread.NORM_PRIORITY);
        threadBuilder.setNameFormat("MessageSyncManager");
        ExecutorService executor = Executors.newSingleThreadExecutor(threadBuilder.build());

        stateMachine = new MessageSyncStateMachine();
        // Both tasks keep a reference to this manager.
        receiver = new MessageReceiver(new MessageSyncTask(this, 0), new MessageSyncTask(this, 1));
        pendingCount = 0;

        this.messagingApi = messagingApi;
        this.itemRepository = itemRepository;
        // Once this is set, MessagingAPI's SSL callback and the Listener callbacks reach this
        // object.
        messagingApi.listener = this;
        this.conversationsAgent = conversationsAgent;
        this.executor = executor;
    }

// ---------------------------------------- Support Methods ---------------------------------------

    public final void releaseWakelockIfIdle() {
        // Both conditions must hold. Example: WAITING with pendingCount 1 keeps the lock; once a
        // response brings the count to 0, a later call releases it.
        if (stateMachine.getState() == MessageSyncStateMachine.MessageSyncState.WAITING && pendingCount <= 0) {
            SyncWakelockHandler.getInstance().release();
        }
    }

    public final void startReceiving() {
        // moveToReceiving has no guard, so the state is RECEIVING before the fetch is queued,
        // whatever the previous state was.
        stateMachine.moveToReceiving();

        // A MessagingAPI instance must exist, and its constructor sets the static queue used on
        // the next lines.
        Objects.requireNonNull(messagingApi);
        BaseApiRequest request = new MessagingAPIRequestGetAllMessages();
        MessagingAPI.requestQueue.add(request.request);
    }

    /** Asks the server for the status of each outgoing item of the last week that is sent but not delivered. */
    public void getMessageStatuses() {
        DbConversationItemType[] types = {DbConversationItemType.MESSAGE, DbConversationItemType.ATTACHMENT};
        // Queues one status request per MESSAGE or ATTACHMENT item in SENT status; if there are
        // none, nothing is queued.
        for (DbMessageApiItem item : itemRepository.getAllMessageItems(types, new DbMessageStatus[]{DbMessageStatus.SENT})) {
            MessagingAPI.requestQueue.add(new MessagingAPIRequestGetStatusForGUID(item.getGuid()).request);
        }
    }

// ------------------------------------------ Callbacks -------------------------------------------

    /**
     * Starts receiving messages if the sync is waiting, otherwise marks a further receival as pending.
     */
    public synchronized void startSync() {
        // From RECEIVING or PENDING_RECEIVAL the else branch is legal. Several calls during one
        // receival merge into a single pending receival.
        if (stateMachine.getState() == MessageSyncStateMachine.MessageSyncState.WAITING) {
            startReceiving();
        } else {
            stateMachine.moveToPendingReceival();
        }
    }

    @Override
    /**
     * Updates the pending count for awaited message types and releases the wakelock once nothing is pending.
     */
    public void onMessageResponse(String messageId, MessageResponse response) {
        if (response != null) {
            switch (response.getMimeType()) {
                case ATTACHMENT:
                case TEXT_CONTACT_REQUEST:
                case TEXT_CONTACT_RESPONSE:
                    // Decrements and then clamps: 2 becomes 1, and 0 becomes -1 and then 0.
                    pendingCount = Math.max(--pendingCount, 0);
                    break;
                default:
                    // do nothing
            }
        }

        // Throws NullPointerException if no agent was given; it has no other effect here, and the
        // same holds for the later checks.
        Objects.requireNonNull(conversationsAgent);

        // releaseWakelockIfIdle still checks for WAITING, so during a receival the lock is kept
        // even at 0.
        if (pendingCount == 0) {
            releaseWakelockIfIdle(); // just in case all pending was dealt with before the end of sync
        }
    }

    @Override
    /**
     * Once all the messages are received, either starts another receival if one is pending
     * or returns to waiting and releases the wakelock if nothing is pending.
     */
    public synchronized void onAllMessagesReceived() {
        Logger.log(getClass(), "[Messaging][AllMessagesReceivedRecord]");

        // A pending receival turns straight into a new one, so the state goes back to RECEIVING
        // without passing WAITING.
        if (stateMachine.getState() == MessageSyncStateMachine.MessageSyncState.PENDING_RECEIVAL) {
            startReceiving();
        } else {
            // This branch runs only when the state is not PENDING_RECEIVAL, which is the one state
            // moveToWaiting rejects.
            stateMachine.moveToWaiting();
            releaseWakelockIfIdle();
        }

        Objects.requireNonNull(conversationsAgent);
    }

    @Override
    public void onConversationItemSaved(String conversationUid, DbConversationItemType itemType) {
        Objects.requireNonNull(conversationsAgent);
    }

    @Override
    /**
     * As soon as we receive the messages, they are handled by the receiver
     */
    public synchronized void onMessagesReceived(IncomingMessageDtoArray messageArray) {
        try {
            // Counting happens before posting, so the count is already raised by the time the
            // receiver processes the batch.
            if (messageArray.getMessages().length > 0) {
                for (IncomingMessageDto message : messageArray.getMessages()) {
                    switch (message.getMimeType()) {
                        case TEXT_CONTACT_REQUEST:
                        case KEY_UP:
                        case KEY_DOWN:
                            pendingCount++;
                            break;
                        default:
                            // do nothing
                    }
                }
            }

            // The field is copied once so the handler and the runnable refer to the same receiver.
            MessageReceiver receiver = this.receiver;
            receiver.getHandler().post(new EventRunnable(receiver, messageArray, 17));

        } catch (Exception e) {
            // Any failure is logged and swallowed; increments made before it are kept.
            Logger.logError(getClass(), "Unable to process received message", e);
        }
    }

    @Override
    public void onNoConnectionError() {
        Objects.requireNonNull(conversationsAgent);
    }

    @Override
    public void onSslError(String pin, Throwable cause) {
        // SSL errors go straight to the conversations agent.
        conversationsAgent.onSslError(pin, cause);
    }

    @Override
    public void onTimeoutError() {
        //TODO ask the receiver to stop the sync.
        //it has no implementation
    }

    /**
     * A generic error leaves the state machine and pendingCount as they are.
     */
    @Override
    public void onGenericError() {
    }
}
