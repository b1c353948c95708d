/*
 * Holds the request that sets a group's picture: the group id, the picture URI, an authorization
 * value, key material and a type, all as strings. It is sent with the change-picture action and
 * gets version 1 and a random request id.
 */
package com.prireto.sc3.groups.cci.requests;

import com.google.gson.annotations.SerializedName;
import com.prireto.sc3.groups.cci.CciAction;

import java.util.UUID;

public class UpdateGroupPictureCciRequest
extends CciRequest {
    @SerializedName(value="authorization")
    private String authorization;
    @SerializedName(value="group_suid")
    private String groupSuid;
    @SerializedName(value="key_material")
    private String keyMaterial;
    @SerializedName(value="type")
    private String type;
    @SerializedName(value="uri")
    private String uri;

    /**
     * The parameter order is groupSuid, uri, authorization, keyMaterial, type, which differs from
     * the field order, so callers must pass the values positionally in this order.
     */
    public UpdateGroupPictureCciRequest(String groupSuid, String uri, String authorization, String keyMaterial, String type) {
        super(1, UUID.randomUUID().toString(), CciAction.CHANGE_PICTURE);
        this.groupSuid = groupSuid;
        this.uri = uri;
        this.authorization = authorization;
        this.keyMaterial = keyMaterial;
        this.type = type;
    }

    public String getGroupSuid() {
        return this.groupSuid;
    }
}
