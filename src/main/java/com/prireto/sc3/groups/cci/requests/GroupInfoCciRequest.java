/*
 * Holds the request for a group's details, keyed by group_suid, with version 1 and a random
 * request id from the base class.
 */
package com.prireto.sc3.groups.cci.requests;

import com.google.gson.annotations.SerializedName;
import com.prireto.sc3.groups.cci.CciAction;

import java.util.UUID;

public class GroupInfoCciRequest
extends CciRequest {
    @SerializedName(value="group_suid")
    private String groupSuid;

    public GroupInfoCciRequest(String groupSuid) {
        super(1, UUID.randomUUID().toString(), CciAction.GROUP_INFO);
        this.groupSuid = groupSuid;
    }

    public String getGroupSuid() {
        return this.groupSuid;
    }
}
