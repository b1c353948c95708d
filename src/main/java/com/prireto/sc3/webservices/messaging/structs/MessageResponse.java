/*
 * Gson target for the server's reply to one sent message. It adds the assigned guid to the
 * inherited fields and exposes the date, MIME type and message id; result and code come from
 * MessageStructBase.
 */
package com.prireto.sc3.webservices.messaging.structs;

import com.google.gson.annotations.SerializedName;
import com.prireto.sc3.webservices.messaging.MessagingAPI;

public class MessageResponse extends MessageStructBase
{
    @SerializedName("guid")
    private String guid;

    public String getGuid()
    {
        return guid;
    }

    public double getDate()
    {
        return this.date;
    }

    public MessagingAPI.MimeType getMimeType()
    {
        return this.mime_type;
    }

    public String getMessageId()
    {
        return this.messageId;
    }
}
