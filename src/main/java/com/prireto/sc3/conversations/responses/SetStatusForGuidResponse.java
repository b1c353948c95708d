/*
 * Gson target for a status reply about one guid. Having no setters, it gets its fields from Gson
 * through @SerializedName; only code, result and status have getters, while guid shows up only in
 * toString.
 */
package com.prireto.sc3.conversations.responses;

import com.google.gson.annotations.SerializedName;

public class SetStatusForGuidResponse {

    @SerializedName("guid")
    private String guid;

    @SerializedName("status")
    private String status;

    @SerializedName("result")
    private int result;

    @SerializedName("code")
    private String code;

    public String getCode() {
        return code;
    }

    public int getResult() {
        return result;
    }

    public String getStatus() {
        return status;
    }

    @Override
    public String toString() {
        return "SetStatusForGuidResponse{" +
                "guid='" + guid + '\'' +
                ", status='" + status + '\'' +
                ", result=" + result +
                ", code='" + code + '\'' +
                '}';
    }
}
