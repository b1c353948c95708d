/*
 * Owns the static Volley queue for messaging requests and defines the Listener interface that sync
 * callbacks go through. The constructor reads the crypto core's version into cryptoKey and sets
 * the static queue. Each construction replaces the queue held before. fetchAllMessages queues a
 * get-all request. Of the error callbacks, only SSL errors are passed on, and only when a listener
 * is set. The Status and MimeType enums map wire codes to constants.
 */
package com.prireto.sc3.webservices.messaging;

import com.android.volley.RequestQueue;
import com.soltavia.csg4.services.crypto.CryptoService;
import com.soltavia.csg4.services.network.HttpClientHolder;
import com.prireto.sc3.storage.dao.DbConversationItemType;
import com.prireto.sc3.webservices.ApiListener;
import com.prireto.sc3.webservices.messaging.requests.MessagingAPIRequest;
import com.prireto.sc3.webservices.messaging.requests.MessagingAPIRequestGetAllMessages;
import com.prireto.sc3.webservices.messaging.structs.IncomingMessageDtoArray;
import com.prireto.sc3.webservices.messaging.structs.MessageResponse;

import org.koin.java.KoinJavaComponent;

public class MessagingAPI implements MessagingAPIRequest.MessageAPIListener {

// ---------------------------------------- Public Interfaces -------------------------------------

    public interface Listener extends ApiListener {

        void onAllMessagesReceived();

        void onConversationItemSaved(String conversationUid, DbConversationItemType type);

        void onMessageResponse(String messageId, MessageResponse response);

        void onMessagesReceived(IncomingMessageDtoArray messageArray);
    }

// ------------------------------------------ Attributes ------------------------------------------

    public static RequestQueue requestQueue;
    public Listener listener;
    public String cryptoKey;

// ---------------------------------------- Constructors ------------------------------------------

    public MessagingAPI() {
        CryptoService cryptoService = KoinJavaComponent.get(CryptoService.class);
        // Holds the version string reported by the crypto core, not key material.
        cryptoKey = cryptoService.getCore().getVersion();

        HttpClientHolder httpClientHolder = KoinJavaComponent.get(HttpClientHolder.class);
        // Unlike ContactApi, there is no null check here: every new instance overwrites the shared
        // static queue.
        requestQueue = httpClientHolder.getApiQueue();

    }

    /** Queues a request for every pending message; the answer reaches the listener. */
    public void fetchAllMessages() {
        // A new request object is built on each call, so repeated calls queue repeated fetches.
        requestQueue.add(new MessagingAPIRequestGetAllMessages().request);
    }

// ----------------------------------------- Callbacks --------------------------------------------

    public enum Status {
        ATTACHMENT_PULLED("P"),
        READ("R"),
        UNREAD("U"),
        DELIVERED("D"),
        CRYPTO_ERROR("C"),
        ON_SERVER("S"),
        EXPIRED("E"),
        UNSUPPORTED("X"),
        UNKNOWN("UNKNOWN");

        public String code;

        Status(String code) {
            this.code = code;
        }

        public String getType() {
            return code;
        }

        /**
         * Exact, case-sensitive scan: "D" gives DELIVERED, "d" gives UNKNOWN, and null also gives
         * UNKNOWN because equals(null) is false.
         */
        public static Status getStatus(final String code) {
            for (Status status : Status.values()) {
                if (status.code.equals(code)) {
                    return status;
                }
            }
            return Status.UNKNOWN;
        }
    }

    // enum for the mime type constants
    public enum MimeType {
        TEXT_PLAIN("text/plain"),
        TEXT_CONTACT_REQUEST("text/contact-request"),
        TEXT_CONTACT_RESPONSE("text/contact-response"),
        TEXT_CONTACT_UNKNOWN("text/contact-unknown"),
        TEXT_CONTACT_BLOCK("text/contact-block"),
        TEXT_ECS_REQUEST("text/ecs-request"),
        TEXT_ECS_RESPONSE("text/ecs-response"),
        TEXT_ECS_NOTIFICATION("text/ecs-notification"),
        ERROR_UNSUPPORTED("error/unsupported"),
        CALL_SETUP("call/setup"),
        KEY_UP("key/up"),
        KEY_DOWN("key/down"),
        ATTACHMENT("attachment/metadata"),
        UNKNOWN("unknown");

        public String type;

        MimeType(String type) {
            this.type = type;
        }

        public String getType() {
            return type;
        }

        /**
         * Same lookup rule as Status: "key/up" gives KEY_UP, while "Key/Up" or any unlisted type
         * gives UNKNOWN.
         */
        public static MimeType getMimeType(final String type) {
            for (MimeType mime : MimeType.values()) {
                if (mime.type.equals(type)) {
                    return mime;
                }
            }
            return MimeType.UNKNOWN;
        }
    }

    @Override
    public void onSslError(String pin, Throwable cause) {
        // With no listener, the SSL error is dropped.
        if (listener != null) {
            listener.onSslError(pin, cause);
        }
    }

    @Override
    public void onTimeoutError() {
        // TODO: implement, react to timeout error
    }

    @Override
    public void onNoConnectionError() {
        // TODO: implement, react to no connection error
    }

    @Override
    public void onGenericError() {
        // TODO: implement, react to generic error
    }

}
