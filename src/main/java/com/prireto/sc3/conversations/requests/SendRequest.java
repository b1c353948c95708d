/*
 * Plain mutable holder for an outgoing send, filled in field by field. getType returns the type
 * field unless a subclass overrides it, as SendAttachmentRequest does.
 */
package com.prireto.sc3.conversations.requests;

import com.prireto.sc3.enums.ArchiverMessageType;
import com.prireto.sc3.storage.dao.DbConversationItem;
import com.prireto.sc3.webservices.messaging.MessagingAPI;

public class SendRequest {

    public String sender;
    public String contactGuid;
    public String guid;
    public String subject;
    public String body;
    public String errorMessage;
    public long timestamp;
    public double sortKey;
    public int type;
    public String fileName;
    public MessagingAPI.MimeType mimeType;
    public ArchiverMessageType messageType;
    public DbConversationItem conversationItem;

    public int getType() {
        return type;
    }
}
