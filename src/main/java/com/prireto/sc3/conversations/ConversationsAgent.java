/*
 * Coordinates outgoing conversation traffic. It resends stored message and attachment items stuck
 * in key-exchange or crypto-error states, sends contact requests and key-up exchanges, batches
 * encrypted contact-accept messages, and reacts to bus events and messaging API errors.
 * Collaborators are pulled from Koin once, in the constructor. Database reads and batch building
 * run on a single background thread, one job at a time in submission order. Per-conversation
 * QueueSystem objects share the looper of a separate handler thread. Gateway requests pass an
 * eligibility check, and they trigger a key exchange first when the contact has no key for the
 * active crypto core.
 */
package com.prireto.sc3.conversations;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import com.soltavia.csg4.api.SendController;
import com.soltavia.csg4.services.conversation.ConversationService;
import com.soltavia.csg4.services.conversation.CsgConversation;
import com.soltavia.csg4.services.crypto.CryptoService;
import com.soltavia.csg4.services.messaging.MessagingService;
import com.soltavia.csg4.services.messaging.send.request.SendRequestFactory;
import com.soltavia.csg4.services.user_details.UserDetails;
import com.google.common.util.concurrent.ThreadFactoryBuilder;
import com.prireto.sc3.contacts.ContactsAgent;
import com.prireto.sc3.conversations.requests.GatewayRequest;
import com.prireto.sc3.conversations.requests.SendContactRequestGatewayRequest;
import com.prireto.sc3.crypto.CryptoCore;
import com.prireto.sc3.crypto.enums.CoreReturnEnum;
import com.prireto.sc3.crypto.exceptions.CryptoCoreException;
import com.prireto.sc3.crypto.struct.CryptoStruct;
import com.prireto.sc3.eventbus.events.contacts.ContactDeletedEvent;
import com.prireto.sc3.eventbus.events.conversations.ConversationArchivedEvent;
import com.prireto.sc3.eventbus.events.conversations.ConversationDeletedEvent;
import com.prireto.sc3.eventbus.events.conversations.ConversationSslCertErrorEvent;
import com.prireto.sc3.logging.Logger;
import com.prireto.sc3.profile.ProfileCard;
import com.prireto.sc3.profile.UserCryptoDetails;
import com.prireto.sc3.queue.QueueSystem;
import com.prireto.sc3.storage.StorageAgent;
import com.prireto.sc3.storage.dao.DbContact;
import com.prireto.sc3.storage.dao.DbContactKey;
import com.prireto.sc3.storage.dao.DbConversation;
import com.prireto.sc3.storage.dao.DbConversationItem;
import com.prireto.sc3.storage.dao.DbConversationItemType;
import com.prireto.sc3.storage.dao.DbKeyExchangeType;
import com.prireto.sc3.storage.dao.DbMessageApiItem;
import com.prireto.sc3.storage.dao.DbMessageStatus;
import com.prireto.sc3.storage.repository.ConversationItemRepository;
import com.prireto.sc3.storage.repository.ConversationRepository;
import com.prireto.sc3.utils.Utils;
import com.prireto.sc3.webservices.BaseApiRequest;
import com.prireto.sc3.webservices.NetworkFunctions;
import com.prireto.sc3.webservices.messaging.Message;
import com.prireto.sc3.webservices.messaging.MessagingAPI;
import com.prireto.sc3.webservices.messaging.requests.MessagingAPIRequestContactAccept;
import com.prireto.sc3.webservices.messaging.structs.IncomingMessageDtoArray;
import com.prireto.sc3.webservices.messaging.structs.MessageResponse;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

import org.koin.java.KoinJavaComponent;

public class ConversationsAgent implements MessagingAPI.Listener {

    /**
     * Single worker thread: jobs from enqueuePendingItems and sendContactAccepts never overlap and
     * run in the order they were submitted.
     */
    public final ExecutorService executor;
    public final EventBus eventBus;

    /**
     * QueueSystems keyed by conversation id and created on demand; insertions are made while
     * holding the map's own lock.
     */
    public final Map<Long, QueueSystem> queueSystems;
    public final MessagingAPI messagingApi;
    public final ConversationService conversationService;
    public final MessagingService messagingService;
    public final UserCryptoDetails userCryptoDetails;

    public final ConversationRepository conversationRepository;
    public final ConversationItemRepository itemRepository;
    public final CryptoCore cryptoCore;

    public final SendController sendController;
    public final SendRequestFactory requestFactory;
    public final Gateway gateway;
    /**
     * Looper of the ConversationsAgent-QueueSystem thread. Every QueueSystem created here gets it,
     * so their work runs on that one thread.
     */
    public final Looper looper;
    public final Handler handler;


    public ConversationsAgent() {
        // Builds non-daemon, normal-priority threads named ConversationsAgent-pool-0, -1 and so
        // on; a non-daemon thread keeps the process alive while it runs.
        ThreadFactory threadFactory = new ThreadFactoryBuilder()
                .setDaemon(false)
                .setPriority(Thread.NORM_PRIORITY)
                .setNameFormat("ConversationsAgent-pool-%d")
                .build();

        this.executor = Executors.newSingleThreadExecutor(threadFactory);
        this.queueSystems = new HashMap<>();
        this.eventBus = EventBus.getDefault();
        this.messagingApi = KoinJavaComponent.get(MessagingAPI.class);
        this.userCryptoDetails = KoinJavaComponent.get(UserCryptoDetails.class);
        this.cryptoCore = KoinJavaComponent.get(CryptoService.class).getCore();
        this.conversationRepository = KoinJavaComponent.get(StorageAgent.class).getConversationRepository();
        this.itemRepository = KoinJavaComponent.get(StorageAgent.class).getConversationItemRepository();
        this.sendController = KoinJavaComponent.get(SendController.class);
        this.requestFactory = KoinJavaComponent.get(SendRequestFactory.class);
        this.messagingService = KoinJavaComponent.get(MessagingService.class);
        this.conversationService = KoinJavaComponent.get(ConversationService.class);
        // greenrobot EventBus throws when the same subscriber registers twice, so the check
        // prevents a second registration.
        if(!this.eventBus.isRegistered(this)) {
            this.eventBus.register(this);
        }
        this.gateway = new Gateway();

        HandlerThread handlerThread = new HandlerThread("ConversationsAgent-QueueSystem");
        // The thread must be started before getLooper, which returns null otherwise; after start,
        // getLooper blocks until the looper exists.
        handlerThread.start();

        looper = handlerThread.getLooper();
        handler = new Handler(looper);
    }

    /**
     * Finds the contact's key whose identifier matches the active crypto core's name and fails
     * with ERROR_NO_KEYS when there is none. Otherwise it encrypts the text with that key and the
     * user's own key material and returns the result as a String.
     */
    public static String encryptForContact(ConversationsAgent conversationsAgent, String message, DbContact dbContact) throws CryptoCoreException {
        DbContactKey key = dbContact.findKeyByCoreIdentifier(conversationsAgent.cryptoCore.getName());
        if (key == null) {
            throw new CryptoCoreException(CoreReturnEnum.ERROR_NO_KEYS);
        } else {
            CryptoStruct struct = conversationsAgent.cryptoCore.encryptMessage(message, key.key, conversationsAgent.userCryptoDetails.getKeyMaterial());
            return new String(struct.data);
        }
    }

    /**
     * Selects the conversation's MESSAGE and ATTACHMENT items whose status is PENDING_KX or
     * CRYPTOERROR. Both the query and the send run on the executor, not on the caller's thread.
     */
    public void enqueuePendingItems(Long conversationId) {
        DbConversationItemType[] conversationItemTypes = {DbConversationItemType.MESSAGE, DbConversationItemType.ATTACHMENT};
        DbMessageStatus[] messageStatuses = {DbMessageStatus.PENDING_KX, DbMessageStatus.CRYPTOERROR};

        executor.execute(() -> {
            List<DbMessageApiItem> pendingMessages = itemRepository.getMessageItemsByConversation(conversationId, conversationItemTypes, messageStatuses);
            sendMessages(pendingMessages);
        });
    }

    /** Resends the pending items of every conversation, as after the connection comes back. */
    public void fetchConversations() {
        for (DbConversation conversation : conversationRepository.getAllConversations()) {
            enqueuePendingItems(conversation.id);
        }
    }

    /**
     * Each CRYPTOERROR item is reset and saved before its request is built, so the request carries
     * the new request id. All requests then go out in one sendAll call; an empty list still
     * reaches sendAll.
     */
    public void sendMessages(List<DbMessageApiItem> messages) {
        ArrayList requests = new ArrayList<>();
        for (DbMessageApiItem message : messages) {
            retryFailedItem(message);
            requests.add(requestFactory.createRequestForItem(message));
        }
        messagingService.sendAll(requests);
    }

    /**
     * Goes through sendGatewayRequest so that the eligibility check and any needed key exchange
     * also apply to the contact request.
     */
    public void sendContactRequest(DbContact contact) {
        ProfileCard profileCard = ContactsAgent.getOwnProfileCard();
        sendGatewayRequest(new SendContactRequestGatewayRequest(contact, profileCard, NetworkFunctions.gson));
    }

    /**
     * Sends a KEY_UP key exchange for the conversation tied to the contact's id; the request
     * factory builds it and the messaging service sends it.
     */
    public void sendKeyExchange(DbContact contact) {
        CsgConversation conversation = conversationService.getConversationByContactId(contact.id);
        Logger.log(getClass(), "KX Spam 4");
        messagingService.send(
                requestFactory.createKeyExchangeRequest(DbKeyExchangeType.KEY_UP, conversation.getConversationId()));
    }

    /**
     * greenrobot EventBus finds handlers by the onEvent name prefix: onEvent runs on the posting
     * thread and onEventBackgroundThread off the main thread. These handlers receive events only
     * because the constructor registers this instance.
     */
    public void onEvent(ContactDeletedEvent contactDeletedEvent) {
    }

    public void onEventBackgroundThread(ConversationArchivedEvent archivedEvent) {
    }

    @Override
    public synchronized void onMessagesReceived(IncomingMessageDtoArray messages) {
    }

    @Override
    public void onMessageResponse(String messageId, MessageResponse response) {
    }

    @Override
    public void onAllMessagesReceived() {

    }

    @Override
    public void onConversationItemSaved(String conversationId, DbConversationItemType type) {
    }

    /**
     * Posts the certificate error on the bus, then passes true to every lockChanged listener.
     */
    @Override
    public void onSslError(String descr, Throwable th) {
        eventBus.post(new ConversationSslCertErrorEvent(descr, th));

        KoinJavaComponent.get(UserDetails.class).lockChanged.dispatch(true);
    }

    @Override
    public void onNoConnectionError() {
    }

    @Override
    public void onTimeoutError() {
    }

    @Override
    public void onGenericError() {
    }

    /**
     * Finds or creates the conversation's QueueSystem under the map lock, then empties both its
     * plain and keyed queues to drop anything still queued for the deleted conversation. The
     * lookup and the clearing happen after the lock is released.
     */
    public void onEventBackgroundThread(ConversationDeletedEvent conversationDeletedEvent) {
        Long conversationId = conversationDeletedEvent.conversationId;
        boolean containsKey;
        synchronized (queueSystems) {
            containsKey = queueSystems.containsKey(conversationId);
            if (!containsKey) {
                queueSystems.put(conversationId, new QueueSystem(looper));
            }
        }
        QueueSystem queueSystem = queueSystems.get(conversationId);
        queueSystem.queueObjects.clear();
        queueSystem.keyedQueueObjects.clear();
    }

    /**
     * Serializes the user's own profile card to JSON once, encrypts it separately for each
     * contact, and sends the results in batches of at most 50 contact-accept messages. Null
     * contacts and contacts whose encryption fails are skipped. For example, 120 contacts that all
     * encrypt give batches of 50, 50 and 20. With 51 contacts where the last fails, the first 50
     * go out at i = 49 and nothing remains at the end.
     */
    public void sendContactAccepts(List<DbContact> contacts) {
        executor.execute(new Runnable(){
            @Override
            public void run() {
                String profileJson = NetworkFunctions.gson.toJson(ContactsAgent.getOwnProfileCard());
                HashMap<String, String> uniqueCipher = new HashMap<>();

                for (int i = 0; i < contacts.size(); i++) {
                    DbContact dc = contacts.get(i);
                    boolean shouldSend = false;

                    //Check if contact is valid
                    if (dc != null) {
                        try {
                            String response = ConversationsAgent.encryptForContact(ConversationsAgent.this, profileJson, dc);
                            // Keyed by uid, so two contacts with the same uid in one batch yield
                            // one message, with the later cipher replacing the earlier one.
                            uniqueCipher.put(dc.uid, response);
                        } catch (CryptoCoreException ignored) {
                        }
                    }

                    //Check if we should send queue
                    if ((uniqueCipher.size() > 0) && ((uniqueCipher.size() == 50) || (i == contacts.size() - 1) ) ) {
                        // A batch is flushed when it reaches 50 entries or at the last index, and
                        // only if it holds at least one cipher. The last-index rule sends any
                        // remainder even when the final contact was null or failed.
                        shouldSend = true;
                    }

                    //Send messages
                    if (shouldSend) {
                        Message[] messages = new Message[uniqueCipher.size()];
                        // Message ids are 1-based positions within the batch and restart at 1 for
                        // each batch; index is incremented after use, so slot index - 1 is the one
                        // filled.
                        int index = 1;
                        for (String uid : uniqueCipher.keySet()) {
                            String cipher = uniqueCipher.get(uid);
                            messages[index - 1] = new Message(cipher, uid, String.valueOf(index), null);
                            index++;
                        }
                        BaseApiRequest request = new MessagingAPIRequestContactAccept(messages);
                        MessagingAPI.requestQueue.add(request.request);
                        // Clearing starts the next batch empty, so the count toward 50 begins
                        // again from zero.
                        uniqueCipher.clear();
                    }
                }
            }
        });
    }

    /**
     * An ineligible contact gets no request; if the request carries a message item, that item is
     * marked SENDFAILED and saved.
     */
    public void sendGatewayRequest(GatewayRequest request) {
        if (!gateway.isEligibleContact(request.contact)) {
            Logger.log(this.getClass(), "Trying to send to invalid contact.");
            DbConversationItem conversationItem = request.conversationItem;
            if (conversationItem instanceof DbMessageApiItem) {
                ((DbMessageApiItem)conversationItem).setStatus(DbMessageStatus.SENDFAILED);
                itemRepository.updateItem(request.conversationItem);
            }
        } else {
            // When the contact has no key for the active core and the request is not itself a
            // KEY_UP, a key exchange is started first. The original request is still passed to the
            // send controller right after, without waiting for the exchange.
            if (request.contact.findKeyByCoreIdentifier(cryptoCore.getName()) == null && request.getMimeType() != MessagingAPI.MimeType.KEY_UP) {
                Logger.log(getClass(), "KX Spam 7" + " - cryptoCore: " + cryptoCore.getName() + ", requestKeysSize: " + request.contact.getKeys().size() + ", requestType: " + 3 + ", requestMessageType: " + request.messageType);
                sendKeyExchange(request.contact);
            }
            sendController.sendGatewayRequest(request);
        }
    }

    /**
     * Updates pending messages accordingly
     */
    public void updatePendingStatus(DbConversation conversation, DbMessageStatus status) {
        // Retrieve list of pending messages to change status
        Long conversationId = conversation.id;
        // Only MESSAGE and ATTACHMENT items in PENDING_KX status from the last week are selected;
        // older pending items keep their status.
        List<DbMessageApiItem> pendingItems = itemRepository.getMessageItemsByConversationSince(
                conversationId,
                Utils.getDateOneWeekAgo(),
                Arrays.asList(DbConversationItemType.MESSAGE, DbConversationItemType.ATTACHMENT),
                DbMessageStatus.PENDING_KX);

        // Update pending items status
        Iterator<DbMessageApiItem> iterator = pendingItems.iterator();
        while (iterator.hasNext()) {
            DbMessageApiItem item = iterator.next();
            // Each item is saved on its own, so a failure part-way leaves the earlier items
            // already updated.
            item.setStatus(status);
            itemRepository.updateItem(item);
        }
    }

    /**
     * Only CRYPTOERROR items change. They get a fresh random UUID request id and PENDING status,
     * saved at once; items in any other status are left as they are.
     */
    public final void retryFailedItem(DbMessageApiItem failedItem) {
        if(failedItem.getStatus() == DbMessageStatus.CRYPTOERROR) {
            failedItem.setRequestId(UUID.randomUUID().toString());
            failedItem.setStatus(DbMessageStatus.PENDING);
            itemRepository.updateItem(failedItem);
        }
    }
}
