/*
 * Event type built from a message id and a MessagingAPI status; it declares no fields.
 */
package com.prireto.sc3.eventbus.events.messaging;

import com.prireto.sc3.webservices.messaging.MessagingAPI;

public class MessageStatusReceivedEvent {

    public MessageStatusReceivedEvent (String msgId, MessagingAPI.Status status) {

    }
}
