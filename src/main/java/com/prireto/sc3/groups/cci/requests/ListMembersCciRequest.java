/*
 * Holds the request that asks for a group's member list, keyed by group_suid.
 * GroupManager.listGroupMembers sends it to the group contact.
 */
package com.prireto.sc3.groups.cci.requests;

import com.google.gson.annotations.SerializedName;
import com.prireto.sc3.groups.cci.CciAction;

import java.util.UUID;

public class ListMembersCciRequest
extends CciRequest {
    @SerializedName(value="group_suid")
    private String groupSuid;

    public ListMembersCciRequest(String groupSuid) {
        super(1, UUID.randomUUID().toString(), CciAction.LIST_MEMBERS);
        this.groupSuid = groupSuid;
    }

    public String getGroupSuid() {
        return this.groupSuid;
    }
}
