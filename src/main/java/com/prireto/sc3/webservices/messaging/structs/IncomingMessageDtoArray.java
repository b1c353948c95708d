/*
 * Gson target for one batch of received messages, together with the server's result code and a
 * flag for whether more messages remain.
 */
package com.prireto.sc3.webservices.messaging.structs;

import com.google.gson.annotations.SerializedName;

public class IncomingMessageDtoArray
{
    @SerializedName("messages")
    private IncomingMessageDto[] messages;

    @SerializedName("result")
    private int result;

    @SerializedName("messages_remaining")
    private int moreMessages;

    /**
     * Gson runs this no-arg constructor, so keys missing from the JSON keep these defaults: result
     * stays -1 and hasRemainingMessages() is false.
     */
    public IncomingMessageDtoArray()
    {
        this.result = -1;
        this.moreMessages = 0;
    }

    public IncomingMessageDto[] getMessages()
    {
        return this.messages;
    }

    public int getResult()
    {
        return this.result;
    }

    public boolean hasRemainingMessages()
    {
        // Only a value of exactly 1 counts; 0 or any other number returns false.
        return this.moreMessages == 1;
    }

    public void setMessages(IncomingMessageDto[] messages)
    {
        this.messages = messages;
    }
}
