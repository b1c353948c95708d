/*
 * Gson target mapping each sent message's id to its MessageResponse, plus a messages count;
 * getResponse returns null for an id with no entry.
 */
package com.prireto.sc3.webservices.messaging.structs;

import com.google.gson.annotations.SerializedName;

import java.util.Map;

public class MessageResponseList
{
    @SerializedName("messages")
    private int messages;

    @SerializedName("result")
    private Map<String, MessageResponse> result;

    public MessageResponse getResponse(String dbId)
    {
        return result.get(dbId);
    }

    public int getMessages()
    {
        return messages;
    }
}
