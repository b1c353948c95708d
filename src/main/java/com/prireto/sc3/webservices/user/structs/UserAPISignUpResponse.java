/*
 * Gson target for a sign-up reply, holding uid, did, an expiry string and the verification support
 * email token and address, each an empty string when its key is absent. uid and did also have
 * setters, so they can be replaced after parsing.
 */
package com.prireto.sc3.webservices.user.structs;

import com.google.gson.annotations.SerializedName;

public class UserAPISignUpResponse extends UserAPIResponse {

    @SerializedName("uid")
    private String uid = "";

    @SerializedName("did")
    private String did = "";

    /**
     * Kept as a string, unlike the long expiry in the sign-in reply, and it has no getter.
     */
    @SerializedName("expiry")
    private String expiry_date = "";

    @SerializedName("verification_support_email_token")
    private String verification_support_email_token = "";

    @SerializedName("verification_support_email_address")
    private String verification_support_email_address = "";

    public String getDid() {
        return did;
    }

    public void setDid(String did) {
        this.did = did;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getUid() {
        return uid;
    }

    public String getVerification_support_email_address() {
        return verification_support_email_address;
    }

    public String getVerification_support_email_token() {
        return verification_support_email_token;
    }
}
