package com.prireto.sc3.entities;

import com.google.gson.annotations.SerializedName;

/**
 * The archiver account named in the user's profile: the user whose messages are copied to it.
 */
public class ArchiverUser {
    /**
     * Gson maps by these annotated keys, so the fields can be renamed; a missing key leaves the
     * field null.
     */
    @SerializedName("uid")
    public String uid;

    @SerializedName("alias")
    public String alias;

    @SerializedName("fingerprint")
    public String fingerprint;
}
