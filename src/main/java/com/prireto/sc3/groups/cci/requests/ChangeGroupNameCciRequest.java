/*
 * Holds the request that renames a group, with the group's id and new name serialized as
 * group_suid and new_name. Like the other requests, it gets version 1 and a random request id.
 */
package com.prireto.sc3.groups.cci.requests;

import com.google.gson.annotations.SerializedName;
import com.prireto.sc3.groups.cci.CciAction;

import java.util.UUID;

public class ChangeGroupNameCciRequest
extends CciRequest {
    @SerializedName(value="group_suid")
    private String groupSuid;
    @SerializedName(value="new_name")
    private String newName;

    public ChangeGroupNameCciRequest(String groupSuid, String newName) {
        super(1, UUID.randomUUID().toString(), CciAction.CHANGE_NAME);
        this.groupSuid = groupSuid;
        this.newName = newName;
    }

    public String getGroupSuid() {
        return this.groupSuid;
    }

    public String getNewName() {
        return this.newName;
    }
}
