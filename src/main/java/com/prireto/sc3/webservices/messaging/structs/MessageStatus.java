/*
 * Gson target for one GUID's status, carrying the server's result and error code alongside it.
 */
package com.prireto.sc3.webservices.messaging.structs;

import com.google.gson.annotations.SerializedName;
import com.prireto.sc3.webservices.messaging.MessagingAPI;
import com.prireto.sc3.webservices.messaging.MessagingApiErrors;

public class MessageStatus
{
    @SerializedName("guid")
    private String guid;
    @SerializedName("status")
    private String status;
    @SerializedName("result")
    private Integer result;
    @SerializedName("code")
    private MessagingApiErrors code;


    /**
     * Stores the status as its raw type string, while result and code stay null.
     */
    public MessageStatus(String guid, MessagingAPI.Status status)
    {
        super();
        this.guid = guid;
        this.status = status.getType();
    }

    public String getGuid()
    {
        return this.guid;
    }

    public Integer getResult()
    {
        return this.result;
    }

    /**
     * Converts the stored string back through MessagingAPI.Status.getStatus on every call.
     */
    public MessagingAPI.Status getStatus()
    {
        return MessagingAPI.Status.getStatus(status);
    }

}
