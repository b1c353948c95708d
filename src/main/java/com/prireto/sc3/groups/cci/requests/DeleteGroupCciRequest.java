/*
 * Holds the request that deletes the group named by group_suid. It has no getter, so the id is
 * read only when the request is serialized.
 */
package com.prireto.sc3.groups.cci.requests;

import com.google.gson.annotations.SerializedName;
import com.prireto.sc3.groups.cci.CciAction;

import java.util.UUID;

public class DeleteGroupCciRequest
extends CciRequest {
    @SerializedName(value="group_suid")
    private String groupSuid;

    public DeleteGroupCciRequest(String groupSuid) {
        super(1, UUID.randomUUID().toString(), CciAction.DELETE_GROUP);
        this.groupSuid = groupSuid;
    }
}
