/*
 * Holds the action, request id and version shared by every CCI request, serialized as action,
 * req_id and version. The subclasses here each pass version 1 and a new random UUID.
 */
package com.prireto.sc3.groups.cci.requests;

import com.google.gson.annotations.SerializedName;
import com.prireto.sc3.groups.cci.CciAction;

public abstract class CciRequest {
    @SerializedName(value="action")
    public CciAction action;
    @SerializedName(value="req_id")
    public String reqId;
    @SerializedName(value="version")
    public int version;

    public CciRequest(int version, String reqId, CciAction action) {
        this.version = version;
        this.reqId = reqId;
        this.action = action;
    }
}
