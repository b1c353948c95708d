/*
 * Holds the request that creates a group: the accessibility and direction mode strings, the name
 * and the starting members. These fields are serialized under snake_case names, and GroupMember's
 * transient state is left out.
 */
package com.prireto.sc3.groups.cci.requests;

import com.google.gson.annotations.SerializedName;
import com.prireto.sc3.groups.cci.CciAction;

import java.util.UUID;

public class AddGroupCciRequest
extends CciRequest {
    @SerializedName(value="group_accessibility")
    private String groupAccessibility;
    @SerializedName(value="group_direction")
    private String groupDirection;
    @SerializedName(value="group_name")
    private String groupName;
    @SerializedName(value="initial_members")
    private GroupMember[] initialMembers;

    public AddGroupCciRequest(String groupAccessibility, String groupDirection, String groupName, GroupMember[] initialMembers) {
        // Version 1 with a fresh random UUID as the request id, so two otherwise identical
        // requests still get different ids.
        super(1, UUID.randomUUID().toString(), CciAction.ADD_GROUP);
        this.groupAccessibility = groupAccessibility;
        this.groupDirection = groupDirection;
        this.groupName = groupName;
        // The array is stored as passed, without a copy, so later changes to it show in the
        // request.
        this.initialMembers = initialMembers;
    }

    public String getGroupAccessibility() {
        return this.groupAccessibility;
    }

    public String getGroupDirection() {
        return this.groupDirection;
    }

    public String getGroupName() {
        return this.groupName;
    }

    public GroupMember[] getInitialMembers() {
        return this.initialMembers;
    }
}
