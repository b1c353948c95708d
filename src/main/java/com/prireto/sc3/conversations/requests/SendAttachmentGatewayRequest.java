/*
 * Wraps a stored attachment as a gateway request with request type 4 and the ATTACHMENT MIME type,
 * taking contact and guid from the attachment itself.
 */
package com.prireto.sc3.conversations.requests;

import com.prireto.sc3.storage.dao.DbAttachment;
import com.prireto.sc3.webservices.messaging.MessagingAPI;

public class SendAttachmentGatewayRequest extends GatewayRequest {

    public SendAttachmentGatewayRequest(final DbAttachment dbAttachment) {
        super(dbAttachment.getContact(), dbAttachment.requestId, dbAttachment);
    }

    @Override
    public MessagingAPI.MimeType getMimeType() {
        return MessagingAPI.MimeType.ATTACHMENT;
    }

    @Override
    public String getBody() {
        // This request type has no text body, so getBody returns null.
        return null;
    }

    @Override
    public int getRequestType() {
        return 4;
    }

}
