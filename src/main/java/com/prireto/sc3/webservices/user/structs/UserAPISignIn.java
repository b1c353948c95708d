/*
 * Sign-in request body made of the inherited device and credential fields, plus a password key
 * left null and a device_id set to 0.
 */
package com.prireto.sc3.webservices.user.structs;

import com.google.gson.annotations.SerializedName;

public class UserAPISignIn extends UserAPIStruct {

    @SerializedName("password")
    private String password = null;

    @SerializedName("device_id")
    private int device_id;

    public UserAPISignIn(String fingerprint, String[] core, String email, String enc_password) {
        super(fingerprint, core, email, enc_password);
        this.email = email;
        device_id = 0;

    }
}
