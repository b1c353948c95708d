/*
 * Top-level JSON envelope for sending messages: the sender's uid and did, a batch date, and the
 * MessageOut array.
 */
package com.prireto.sc3.webservices.messaging.structs;

import com.google.gson.annotations.SerializedName;

public class MessageOutArray
{
    @SerializedName("uid")
    private String uid;

    @SerializedName("did")
    private String did;

    @SerializedName("date")
    private String date;

    @SerializedName("messages")
    private MessageOut[] messages;

    public MessageOutArray(String uid, String did, double date, MessageOut[] messages)
    {
        this.uid = uid;
        this.did = did;
        // The date goes out as a string through Double.toString, e.g. 12345678.0 becomes
        // "1.2345678E7".
        this.date = Double.toString(date);
        this.messages = messages;
    }
}
