/*
 * Outgoing message serialised by Gson. The constructor fills the inherited MessageStructBase
 * fields plus the recipient, stamps the date in Unix seconds, and sets a fixed checksum string.
 */
package com.prireto.sc3.webservices.messaging.structs;

import com.google.gson.annotations.SerializedName;
import com.prireto.sc3.webservices.messaging.MessagingAPI;

import java.util.List;

public class MessageOut extends MessageStructBase
{
    @SerializedName("to")
    private String to;

    public MessageOut(String from, String to, MessagingAPI.MimeType mimeType, String body, long ttl, String id,
                      List<String> scopes, String msgId, int version)
    {

        this.from = from;
        this.to = to;
        this.mime_type = mimeType;
        this.body = body;
        this.checksum = "1c5afb6329d46ef6ff44ca168916ad04";
        this.ttl = ttl;
        this.id = id;
        this.version = version;
        // The scopes list is stored by reference, so later changes to the caller's list appear in
        // this message.
        this.core = scopes;
        this.date = System.currentTimeMillis() / 1000;
        this.messageId = msgId;
    }

    /**
     * Returns the id argument, which callers use as this message's key.
     */
    public String getDBID()
    {
        return this.id;
    }

    public String getTo()
    {
        return to;
    }
}
