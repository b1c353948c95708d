/*
 * Request body for changing a user's profile, combining the device, locale and credential fields
 * from UserAPIStruct with names, UID, URI, default caller ID and aliases under their annotated
 * keys. All values come through the constructor and are stored as passed, including null. Setters
 * let a caller change the names, URI or aliases before sending, while UID and default caller ID
 * are fixed at construction.
 */
package com.prireto.sc3.webservices.user.structs;

import com.google.gson.annotations.SerializedName;

public class UserAPIProfileUpdate extends UserAPIStruct {

    @SerializedName("first_name")
    private String first_name;

    @SerializedName("last_name")
    private String last_name;

    @SerializedName("uid")
    private String uid;

    @SerializedName("uri")
    private String uri;

    @SerializedName("default_caller_id")
    private String default_caller_id;

    @SerializedName("aliases")
    private String [] aliases;

    /**
     * The parameter order differs from the field order, with uri and default_caller_id before
     * aliases and uid last, so positional calls must follow this signature.
     */
    public UserAPIProfileUpdate(String fingerprint, String[] core, String email, String enc_password, String first_name, String last_name, String uri, String default_caller_id, String [] aliases, String uid) {
        super(fingerprint, core, email, enc_password);
        this.first_name = first_name;
        this.last_name = last_name;
        this.uri = uri;
        this.default_caller_id = default_caller_id;
        this.aliases = aliases;
        this.uid = uid;
    }

    public String[] getAliases() {
        return aliases;
    }


    public String getFirst_name() {
        return first_name;
    }

    public void setFirst_name(String first_name) {
        this.first_name = first_name;
    }

    public String getLast_name() {
        return last_name;
    }

    public void setLast_name(String last_name) {
        this.last_name = last_name;
    }

    public String getUid() {
        return uid;
    }

    public String getUri() {
        return uri;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }

    public void setAliases(String[] aliases) {
        this.aliases = aliases;
    }
}
