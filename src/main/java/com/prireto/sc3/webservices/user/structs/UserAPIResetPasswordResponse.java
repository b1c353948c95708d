/*
 * Password reset reply that adds a uid, left as an empty string when omitted.
 */
package com.prireto.sc3.webservices.user.structs;

import com.google.gson.annotations.SerializedName;

public class UserAPIResetPasswordResponse extends UserAPIResponse {

    @SerializedName("uid")
    private String uid = "";

    public String getUID() {
        return uid;
    }

}
