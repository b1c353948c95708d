/*
 * Sign-up request body with first and last names; the superclass gets a fixed fingerprint string
 * and an empty core array, so only email and encrypted password come from the caller.
 */
package com.prireto.sc3.webservices.user.structs;

import com.google.gson.annotations.SerializedName;

public class UserAPISignUp extends UserAPIStruct {

    @SerializedName("first_name")
    private String first_name;

    @SerializedName("last_name")
    private String last_name;

    public UserAPISignUp(String email, String enc_password, String first_name, String last_name) {
        super("fingerprint", new String[] {}, email, enc_password);
        this.first_name = first_name;
        this.last_name = last_name;
    }
}
