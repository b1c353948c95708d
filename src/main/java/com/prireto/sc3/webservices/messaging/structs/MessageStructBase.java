/*
 * Shared JSON fields for message payloads sent and received; every field is public, so subclasses
 * and callers read and set them directly.
 */
package com.prireto.sc3.webservices.messaging.structs;

import com.google.gson.annotations.SerializedName;
import com.prireto.sc3.webservices.messaging.MessagingAPI;
import com.prireto.sc3.webservices.messaging.MessagingApiErrors;

import java.util.ArrayList;
import java.util.List;

public class MessageStructBase
{
    @SerializedName("body")
    public String body;

    @SerializedName("checksum")
    public String checksum;

    @SerializedName("ttl")
    public long ttl;

    @SerializedName("id")
    public String id;

    @SerializedName("version")
    public int version;

    @SerializedName("core")
    public List<String> core = new ArrayList<>();

    @SerializedName("code")
    public MessagingApiErrors code;

    /**
     * Starts at -1, so a parsed reply without a result field keeps -1, which
     * MessagingAPIRequestContactAccept.onResponse treats as a nonzero result.
     */
    @SerializedName("result")
    public int result = -1;

    @SerializedName("from")
    public String from;

    @SerializedName("mime_type")
    public MessagingAPI.MimeType mime_type;

    @SerializedName("date")
    public double date;

    @SerializedName("message_id")
    public String messageId;

    public MessagingApiErrors getCode()
    {
        return this.code;
    }

    public int getResult() { return this.result; }
}
