/*
 * Gson target for one received message. It adds a GUID, a status, the sender uid, recipient
 * details and a behalf_of block to the body, id, date, MIME type and core list inherited from
 * MessageStructBase, and exposes them through getters. Only uid can be changed after parsing,
 * through setUid.
 */
package com.prireto.sc3.webservices.messaging.structs;

import com.google.gson.annotations.SerializedName;
import com.prireto.sc3.webservices.messaging.MessagingAPI;

import java.util.List;

public class IncomingMessageDto extends MessageStructBase
{
    /**
     * Non-static inner class holding the recipient's cn, msisdn and tid from the "to" object; only
     * cn has a getter.
     */
    public class To
    {
        @SerializedName("cn")
        private String cn;
        @SerializedName("msisdn")
        private String msisdn;
        @SerializedName("tid")
        private String tid;

        public String getCn()
        {

            return cn;
        }
    }

    @SerializedName("guid")
    private String guid;

    @SerializedName("status")
    private String status;

    @SerializedName("from_uid")
    private String from_uid;

    @SerializedName("to")
    private To to;

    @SerializedName("uid")
    private String uid;

    @SerializedName("behalf_of")
    private BehalfOf behalfOf;

    public String getGuid()
    {

        return this.guid;
    }

    public String getStatus()
    {

        return this.status;
    }

    public String getFrom_uid()
    {

        return from_uid;
    }

    public To getTo()
    {

        return to;
    }

    public String getUid()
    {

        return uid;
    }

    public BehalfOf getBehalfOf()
    {

        return behalfOf;
    }

    public MessagingAPI.MimeType getMimeType()
    {
        return this.mime_type;
    }

    public String getBody()
    {
        return this.body;
    }

    public String getFrom()
    {
        return this.from;
    }

    /**
     * Returns the inherited list itself, so changes made by the caller alter this object.
     */
    public List<String> getCores()
    {
        return this.core;
    }

    public String getId()
    {
        return this.id;
    }

    public double getDate()
    {
        return this.date;
    }

    public void setUid(String uid)
    {
        this.uid = uid;
    }
}
