/*
 * Adapts a stored attachment to the SendRequest shape, copying its request id into guid and
 * keeping it as the conversation item.
 */
package com.prireto.sc3.conversations.requests;

import com.prireto.sc3.storage.dao.DbAttachment;

public class SendAttachmentRequest extends SendRequest {

    public final DbAttachment attachment;

    public SendAttachmentRequest(final DbAttachment attachment) {
        this.attachment = attachment;
        super.guid = attachment.requestId;
        super.conversationItem = attachment;
    }

    @Override
    public int getType() {
        // Always 4, whatever the inherited type field holds.
        return 4;
    }
}
