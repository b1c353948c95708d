/*
 * Holds the fields of a message record sent to an archiver, and Gson maps each field to the
 * snake_case JSON key in its annotation. The constructor fills every field except behalfOf, which
 * only the setter assigns. The message type is stored as its lowercase constant name, and the
 * version is fixed.
 */
package com.prireto.sc3.entities;

import com.google.gson.annotations.SerializedName;
import com.prireto.sc3.enums.ArchiverMessageType;

public class ArchiverMessageBody {
    @SerializedName("behalf_of")
    private String behalfOf;

    @SerializedName("encrypted_body")
    private String encryptedBody;

    @SerializedName("auth_token")
    private String authToken;

    @SerializedName("original_peer")
    private String originalPeer;

    @SerializedName("attachment_uri")
    private String attachmentUri;

    @SerializedName("original_date")
    private double originalDate;

    @SerializedName("message_type")
    private String messageType;

    @SerializedName("version")
    private String version;

    @SerializedName("fingerprint")
    private String fingerprint;

    public ArchiverMessageBody(String encryptedBody, String authToken, String originalPeer, String attachmentUri, double originalDate, ArchiverMessageType messageTypeIn, String fingerprint) {
        this.encryptedBody = encryptedBody;
        this.authToken = authToken;
        this.originalPeer = originalPeer;
        this.attachmentUri = attachmentUri;
        this.originalDate = originalDate;
        // A null messageTypeIn throws here; MESSAGE_INCOMING becomes "message_incoming".
        this.messageType = messageTypeIn.toString().toLowerCase();
        this.version = "1.0.0";
        this.fingerprint = fingerprint;
    }

    /**
     * behalfOf stays null unless this is called, and Gson by default omits null fields, so
     * behalf_of is then absent from the JSON.
     */
    public void setBehalfOf(String behalfOf) {
        this.behalfOf = behalfOf;
    }
}
