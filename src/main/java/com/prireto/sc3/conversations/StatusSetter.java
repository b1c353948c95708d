/*
 * Sends message status updates to the messaging service in batches and records the confirmed
 * statuses locally. Requests wait in pendingRequests until run, on a single executor thread, moves
 * up to five into inFlightRequests and posts every not-yet-started one as one JSON batch through
 * the shared Volley queue. Replies come back into handleResponses, which records successes,
 * requeues or drops failures by error set, and schedules run again. Each move into flight
 * increments a request's attempt count, and requeue gives up at five. When nothing is pending or
 * in flight, run posts OnStatusSettingCompleteEvent.
 */
package com.prireto.sc3.conversations;

import com.android.volley.RequestQueue;
import com.soltavia.csg4.api.UrlProvider;
import com.soltavia.csg4.services.message.MessageService;
import com.soltavia.csg4.services.network.HttpClientHolder;
import com.soltavia.csg4.storage.PrivateKey;
import com.soltavia.csg4.storage.PrivateStorage;
import com.google.common.util.concurrent.ThreadFactoryBuilder;
import com.google.gson.Gson;
import com.prireto.sc3.conversations.responses.SetStatusForGuidResponse;
import com.prireto.sc3.eventbus.events.statuses.OnStatusSettingCompleteEvent;
import com.prireto.sc3.logging.Logger;
import com.prireto.sc3.utils.Utils;
import com.prireto.sc3.webservices.ApiRequest;
import com.prireto.sc3.webservices.messaging.MessagingAPI;
import com.prireto.sc3.webservices.messaging.MessagingApiErrors;
import com.prireto.sc3.webservices.messaging.structs.MessageStatus;

import de.greenrobot.event.EventBus;

import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import org.koin.java.KoinJavaComponent;

public class StatusSetter implements Runnable, ApiStatusResponseHandler.SetStatusResponseListener {


    // errors after which the request is dropped
    public static final Set<MessagingApiErrors> discardableErrors = new HashSet<>(Arrays.asList(
            MessagingApiErrors.ERROR_DUPLICATE_MESSAGE_ID,
            MessagingApiErrors.ERROR_SENDER_NO_PERMISSIONS_TO_SEND_MESSAGES,
            MessagingApiErrors.ERROR_ACCESS_DENIED,
            MessagingApiErrors.UNKNOWN
    ));
    // errors after which the request is queued again
    public static final Set<MessagingApiErrors> retryableErrors = new HashSet<>(Arrays.asList(
            MessagingApiErrors.ERROR_ERROR_SAVE,
            MessagingApiErrors.ERROR_ERROR_DELETE,
            MessagingApiErrors.ERROR_ERROR_RETRIEVE_LIST,
            MessagingApiErrors.ERROR_ERROR_RETRIEVE,
            MessagingApiErrors.ERROR_ERROR_UPDATE_STATUS,
            MessagingApiErrors.ERROR_UNABLE_TO_FIND_ACTIVE_DEVICES_FOR_RECIPIENT,
            MessagingApiErrors.ERROR_TIME_DIFFERENCE_BETWEEN_SERVER_AND_CLIENT,
            MessagingApiErrors.ERROR_STATUS_NOT_FOUND,
            MessagingApiErrors.ERROR_THRESHOLD_EXCEEDED
    ));
    // errors for which the requested status is still recorded locally
    public static final Set<MessagingApiErrors> messageNotFoundErrors = new HashSet<>(Collections.singletonList(
            MessagingApiErrors.ERROR_MESSAGE_NOT_FOUND
    ));

    /**
     * Guards changes to inFlightRequests and to a request's state or attempts while it is in that
     * map. pendingRequests is guarded separately by synchronizing on the list itself.
     */
    public final Lock lock;
    public final Gson gson;
    public final ExecutorService executor;
    /**
     * Requests waiting to be moved in flight, taken from the front by run. It is a plain
     * ArrayList, so every access here goes through synchronized (pendingRequests).
     */
    public final List<SetStatusRequest> pendingRequests;
    /**
     * Keyed by guid, holding requests waiting to be sent (NOT_STARTED) or sent and awaiting a
     * reply (STARTED). run stops filling it at five entries, and a second request for the same
     * guid replaces the first.
     */
    public final Map<String, SetStatusRequest> inFlightRequests;
    /**
     * Initialized with the field declaration, before the constructor body runs.
     */
    public final RequestQueue requestQueue = KoinJavaComponent.get(HttpClientHolder.class).getApiQueue();
    public final String messagingUrl;
    /**
     * User identifiers are read once from PrivateStorage at construction and sent as the uid and
     * did query parameters of every batch.
     */
    public final String userUid;
    public final String userDid;
    public final EventBus eventBus;


    /**
     * One status to set for one message guid; equality compares both guid and requested status.
     */
    public static class SetStatusRequest {
        public final String guid;
        public final MessagingAPI.Status messageStatus;

        public enum Status {
            NOT_STARTED,
            STARTED
        }

        /**
         * NOT_STARTED while waiting to be included in a batch, STARTED once run has put it into a
         * sent batch. requeue resets it to NOT_STARTED.
         */
        public Status state = Status.NOT_STARTED;
        /**
         * Counts moves into inFlightRequests by run, so a request that has reached 5 is not
         * requeued again.
         */
        public int attempts = 0;

        public SetStatusRequest(final String guid, final MessagingAPI.Status status) {
            this.guid = guid;
            this.messageStatus = status;
        }

        @Override
        public boolean equals(final Object o) {
            if (this == o)
                return true;

            if (o instanceof SetStatusRequest) {
                final SetStatusRequest request = (SetStatusRequest) o;
                return (this.guid.equals(request.guid) && this.messageStatus.equals(request.messageStatus));
            }
            return false;
        }
    }


    public StatusSetter(EventBus mEventBus) {
        final PrivateStorage storage = KoinJavaComponent.get(PrivateStorage.class);
        this.lock = new ReentrantLock();
        this.pendingRequests = new ArrayList<>();
        this.inFlightRequests = new ConcurrentHashMap<>();
        this.gson = new Gson();
        this.userUid = storage.getString(PrivateKey.USER_UID);
        this.userDid = storage.getString(PrivateKey.USER_DID);

        // One worker thread and a queue holding one waiting task, with DiscardPolicy. While run is
        // executing and another run is already queued, further execute calls are dropped silently.
        // The queued run still reads the shared collections afresh, so it sees work added by the
        // dropped calls.
        this.executor = new ThreadPoolExecutor(1, 1, 0L,
                TimeUnit.MILLISECONDS,
                new ArrayBlockingQueue<>(1),
                new ThreadFactoryBuilder()
                        .setDaemon(false)
                        .setPriority(Thread.NORM_PRIORITY)
                        .setNameFormat("StatusSetter-%d")
                        .build(),
                new ThreadPoolExecutor.DiscardPolicy()
        );
        this.messagingUrl = KoinJavaComponent.get(UrlProvider.class).messagingUrls.statusUrl;
        this.eventBus = mEventBus;
    }

    /**
     * Routes a failed guid by error set. Retryable errors go back to pending through requeue,
     * discardable ones are removed with nothing recorded, and a missing message still gets its
     * requested status recorded locally. The four listed codes throw. Any other code leaves the
     * request in flight as STARTED, so run does not resend it until requeueStartedRequests resets
     * it.
     */
    public final void handleError(final String guid, final MessagingApiErrors error) {
        if (retryableErrors.contains(error)) {
            requeue(guid);
        } else if (discardableErrors.contains(error)) {
            removeInFlight(guid);
        } else if (messageNotFoundErrors.contains(error)) {
            // Read without removing; recordStatus removes the entry after storing the status.
            final SetStatusRequest request = inFlightRequests.get(guid);
            if (request != null) {
                recordStatus(guid, request.messageStatus);
            }
        } else {
            switch (error) {
                case ERROR_INVALID_API_KEY:
                case ERROR_INSUFFICIENT_PRIVILEGES:
                case ERROR_VALIDATION_FAILED:
                case ERROR_METHOD_DOES_NOT_EXIST:
                    throw new RuntimeException();
                default:
                    break;
            }
        }
    }

    /**
     * Converts the API status with Utils.toDbMessageStatus and stores it on the outgoing item
     * through MessageService. It then drops the guid from inFlightRequests so run can refill the
     * slot.
     */
    public void recordStatus(final String guid, final MessagingAPI.Status status) {

        Logger.log(getClass(), "[Messaging][StatusMessageRecord][status=" + status + ", itemGuid=" + guid + "]");
        final MessageService messageService = KoinJavaComponent.get(MessageService.class);
        messageService.updateOutgoingStatus(guid, Utils.toDbMessageStatus(status));
        inFlightRequests.remove(guid);
    }

    public final boolean isPendingEmpty() {
        synchronized (pendingRequests) {
            return pendingRequests.isEmpty();
        }
    }

    /**
     * Puts every request that was sent but has no reply back into pendingRequests, or drops it
     * once it has used five attempts. It then schedules run so those requests are sent again.
     */
    public void requeueStartedRequests() {
        synchronized (this) {
            for (Map.Entry<String, StatusSetter.SetStatusRequest> entry : inFlightRequests.entrySet()) {
                if (entry.getValue().state == StatusSetter.SetStatusRequest.Status.STARTED) {
                    requeue(entry.getKey());
                }
            }
            executor.execute(this);
        }
    }


    @Override
    public synchronized void handleResponses(final Map<String, SetStatusForGuidResponse> setStatusResponses) {
        // Replies for guids no longer in flight, such as ones already requeued, are skipped.
        for (final String sendItemId : setStatusResponses.keySet()) {
            final StatusSetter.SetStatusRequest request = inFlightRequests.get(sendItemId);
            if (request != null) {
                final SetStatusForGuidResponse setStatusResponse = setStatusResponses.get(sendItemId);
                // A result of 1 counts as success, and the status recorded is the one the server
                // returns, not the one requested.
                if (setStatusResponse.getResult() == 1) {
                    recordStatus(sendItemId, MessagingAPI.Status.getStatus(setStatusResponse.getStatus()));
                } else {
                    final MessagingApiErrors error = MessagingApiErrors.getErrorFromCode(setStatusResponse.getCode());
                    handleError(sendItemId, error);
                }
            }
        }
        // Runs after every reply batch so freed slots are refilled from pendingRequests.
        executor.execute(this);
    }

    public final StatusSetter.SetStatusRequest removeInFlight(final String guid) {
        try {
            lock.lock();
            return inFlightRequests.remove(guid);
        } finally {
            lock.unlock();
        }
    }

    /**
     * Attempts example: a request failing with a retryable error every time is moved in flight
     * five times, reaching attempts 5. On the fifth failure it is removed here and not re-added,
     * so it is sent at most five times. A null from removeInFlight means the guid was no longer in
     * flight, and nothing happens.
     */
    public void requeue(final String guid) {
        final StatusSetter.SetStatusRequest toSet = removeInFlight(guid);
        if (toSet != null) {
            if (toSet.attempts < 5) {
                synchronized (pendingRequests) {
                    toSet.state = StatusSetter.SetStatusRequest.Status.NOT_STARTED;
                    pendingRequests.add(toSet);
                }
            }
        }
    }


    // run in the executor thread
    @Override
    public void run() {
        // Moves requests from the front of pendingRequests until five are in flight. Within this
        // class only run removes from pendingRequests, and it runs on the single executor thread,
        // so the emptiness check followed by remove(0) is not raced by another remover.
        while (!isPendingEmpty() && inFlightRequests.size() < 5) {
            final StatusSetter.SetStatusRequest setStatusRequest;
            synchronized (pendingRequests) {
                setStatusRequest = pendingRequests.remove(0);
            }
            try {
                lock.lock();
                setStatusRequest.state = StatusSetter.SetStatusRequest.Status.NOT_STARTED;
                setStatusRequest.attempts++;
                inFlightRequests.put(setStatusRequest.guid, setStatusRequest);
            } finally {
                lock.unlock();
            }
        }

        if (!inFlightRequests.isEmpty()) {
            //fire setting status requests
            final ArrayList<StatusSetter.SetStatusRequest> setStatusRequestList = new ArrayList<>();

            // Requests already STARTED are awaiting a reply and are not resent. The attempts check
            // keeps any request above five attempts out of the batch.
            for (final String key : inFlightRequests.keySet()) {
                final StatusSetter.SetStatusRequest request = inFlightRequests.get(key);
                if (request != null && request.state == StatusSetter.SetStatusRequest.Status.NOT_STARTED) {
                    //don't try to restart sending items that have already been tried too many times
                    if (request.attempts <= 5) {
                        setStatusRequestList.add(request);
                        try {
                            lock.lock();
                            // Looked up again under the lock because a reply handled on another
                            // thread may have removed the entry since the key was read.
                            if (inFlightRequests.get(key) != null) {
                                inFlightRequests.get(key).state = StatusSetter.SetStatusRequest.Status.STARTED;
                            }
                        } finally {
                            lock.unlock();
                        }
                    }
                }
            }

            if (!setStatusRequestList.isEmpty()) {
                final Map<String, String> queryParams = new HashMap<>();

                queryParams.put("uid", userUid);
                queryParams.put("did", userDid);

                // The full URL carries uid and did, and the query-stripped copy is passed
                // alongside it as the request's base URL.
                final URL setStatusUrl = ApiRequest.buildUrl(messagingUrl, queryParams);
                final URL requestBaseUrl = ApiRequest.stripQuery(setStatusUrl);

                final ArrayList<MessageStatus> messageStatuses = new ArrayList<>();
                for (final SetStatusRequest req : setStatusRequestList) {
                    messageStatuses.add(new MessageStatus(req.guid, req.messageStatus));
                }
                // The body is a JSON array with one MessageStatus per guid in this batch.
                final String setStatusPostBody = gson.toJson(messageStatuses);
                // The handler is built with this as its listener, so the parsed per-guid results
                // come back into handleResponses.
                final ApiStatusResponseHandler apiStatusResponseHandler = new ApiStatusResponseHandler(this, gson);
                final ApiRequest setStatusRequest = new ApiRequest(
                        2,
                        requestBaseUrl,
                        setStatusUrl,
                        setStatusPostBody,
                        apiStatusResponseHandler,
                        apiStatusResponseHandler,
                        ApiRequest.APIType.MESSAGING);
                // The request is sent asynchronously; run returns without waiting for the reply.
                requestQueue.add(setStatusRequest);

            }
        } else {
            // With nothing in flight but requests still pending, another run is scheduled rather
            // than leaving them waiting.
            if (!isPendingEmpty()) {
                // requests are still pending, so schedule another run
                executor.execute(this);
            } else if (isPendingEmpty() && inFlightRequests.isEmpty()) {
                // Completion is announced only when both pendingRequests and inFlightRequests are
                // empty.
                Logger.log(getClass(), "Finished setting status for messages received");
                eventBus.post(new OnStatusSettingCompleteEvent());
            }
        }
    }

}
