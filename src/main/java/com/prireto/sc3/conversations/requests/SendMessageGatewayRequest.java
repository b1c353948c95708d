/*
 * Sends a plain text message. The DbMessage constructor copies the archive type, archive recipient
 * and server time from the stored message, while the contact-and-guid constructor leaves the
 * conversation item null and is the one the subclasses here use.
 */
package com.prireto.sc3.conversations.requests;

import com.prireto.sc3.enums.ArchiverMessageType;
import com.prireto.sc3.storage.dao.DbContact;
import com.prireto.sc3.storage.dao.DbMessage;
import com.prireto.sc3.webservices.messaging.MessagingAPI;

public class SendMessageGatewayRequest extends GatewayRequest {

    public SendMessageGatewayRequest(final DbContact contact, final String guid) {
        super(contact, guid, null);
    }

    public SendMessageGatewayRequest(final DbMessage dbMessage) {
        super(dbMessage.getContact(), dbMessage.requestId, dbMessage);
        this.messageType = ArchiverMessageType.fromString(dbMessage.archiverMessageType);
        this.text = dbMessage.archiverRecipient;
        // Divides getTime() by 1000 as a double so the fraction is kept; for example, 1500 gives
        // 1.5.
        this.timestamp = dbMessage.timestampServer.getTime() / 1000d;
    }

    @Override
    public MessagingAPI.MimeType getMimeType() {
        return MessagingAPI.MimeType.TEXT_PLAIN;
    }

    @Override
    public String getBody() {
        // Requires the conversation item to be a DbMessage, as the DbMessage constructor sets it;
        // the subclasses built with the other constructor override this method.
        return ((DbMessage) conversationItem).content;
    }

    @Override
    public int getRequestType() {
        return 3;
    }

}
