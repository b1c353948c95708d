/*
 * Request body holding just the email address for a password reset, under key email.
 */
package com.prireto.sc3.webservices.user.structs;

import com.google.gson.annotations.SerializedName;

public class UserAPIResetPassword {

    @SerializedName("email")
    public String email;

    public UserAPIResetPassword(String email) {
        this.email = email;
    }
}
