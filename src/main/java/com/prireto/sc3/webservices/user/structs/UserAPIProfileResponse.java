/*
 * Gson target for a user profile reply, adding the profile URI, names, default caller ID, aliases
 * and devices to the code, result and message inherited from UserAPIResponse. Each field starts
 * with a non-null default, so a key absent from the reply leaves an empty string or a one-element
 * array rather than null. default_caller_id has no getter.
 */
package com.prireto.sc3.webservices.user.structs;

import com.google.gson.annotations.SerializedName;

public class UserAPIProfileResponse extends UserAPIResponse {

    @SerializedName("uri")
    private String uri = "";

    @SerializedName("first_name")
    private String first_name = "";

    @SerializedName("last_name")
    private String last_name = "";

    @SerializedName("default_caller_id")
    private String default_caller_id = "";

    /**
     * Defaults to a one-element array holding an empty string, so code iterating aliases sees one
     * blank entry when the key is absent, not an empty array.
     */
    @SerializedName("aliases")
    private String[] aliases = new String[]{""};


    public String[] getAliases() {
        return aliases;
    }

    /**
     * Non-static inner class, so each instance belongs to an enclosing UserAPIProfileResponse; it
     * declares no getters for its fields.
     */
    public class Device {
        @SerializedName("device_name")
        private String device_name = "";

        @SerializedName("device_app_version")
        private String device_app_version = "";

        @SerializedName("device_os_id")
        private int device_os_id = 0;

        @SerializedName("device_os_version")
        private String device_os_version = "";

        @SerializedName("device_language")
        private String device_language = "";

        @SerializedName("date_created")
        private long date_created = 0;

        @SerializedName("last_registered")
        private long last_registered = 0;
    }

    public String getFirst_name() {
        return first_name;
    }

    public String getLast_name() {
        return last_name;
    }

    public String getUri() {
        return uri;
    }

    /**
     * Declared after the getters but serialized like any other field, and it defaults to a single
     * blank Device when the key is absent.
     */
    @SerializedName("devices")
    private Device[] devices = new Device[]{new Device()};

    public Device[] getDevices() {
        return devices;
    }
}
