/*
 * Holds one entry of a contact look-up reply. Gson fills each field from the JSON name in its
 * SerializedName annotation.
 */
package com.prireto.sc3.webservices.contact;

import com.google.gson.annotations.SerializedName;

public final class ContactQueryResponseDto {

// ------------------------------------------ Attributes ------------------------------------------
    @SerializedName("uid")
    public String uid;
    @SerializedName("result")
    public int result;
    @SerializedName("message")
    public String message;
    @SerializedName("error_code")
    public String errorCode;


}
