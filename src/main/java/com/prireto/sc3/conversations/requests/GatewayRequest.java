/*
 * Holds what every outgoing gateway request carries: a recipient contact, a guid, an optional
 * stored conversation item and archiving fields. Subclasses supply the request type code, the MIME
 * type and the body.
 */
package com.prireto.sc3.conversations.requests;

import com.prireto.sc3.enums.ArchiverMessageType;
import com.prireto.sc3.storage.dao.DbContact;
import com.prireto.sc3.storage.dao.DbConversationItem;
import com.prireto.sc3.webservices.messaging.MessagingAPI;

public abstract class GatewayRequest {
    public String text;
    public double timestamp;
    public ArchiverMessageType messageType;

    public String guid;

    public DbConversationItem conversationItem;
    public DbContact contact;

    public GatewayRequest(final DbContact contact,
                          final String guid,
                          final DbConversationItem conversationItem) {
        this.conversationItem = conversationItem;
        this.contact = contact;
        this.guid = guid;
        // -1 and NONE are the defaults; among the subclasses here, only the DbMessage constructor
        // of SendMessageGatewayRequest replaces them.
        this.timestamp = -1;
        this.messageType = ArchiverMessageType.NONE;
    }

    public abstract int getRequestType();

    public abstract MessagingAPI.MimeType getMimeType();

    public abstract String getBody();
}
