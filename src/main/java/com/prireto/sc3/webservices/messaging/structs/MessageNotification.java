/*
 * Gson target for a pushed notification whose type is a NotificationType and whose payload carries
 * one message GUID with its MessagingAPI.Status.
 */
package com.prireto.sc3.webservices.messaging.structs;

import com.google.gson.annotations.SerializedName;
import com.prireto.sc3.webservices.NotificationType;
import com.prireto.sc3.webservices.messaging.MessagingAPI;

public class MessageNotification {

    @SerializedName("type")
    private NotificationType type;

    @SerializedName("payload")
    private Payload payload;

    public NotificationType getType() {
        return type;
    }

    public Payload getPayload() {
        return payload;
    }

    /**
     * Non-static inner class; status and guid stay null when the payload JSON lacks them.
     */
    public class Payload {

        @SerializedName("status")
        private MessagingAPI.Status status;

        @SerializedName("guid")
        private String guid;

        public String getGuid() {
            return guid;
        }

        public MessagingAPI.Status getStatus() {
            return status;
        }
    }
}
