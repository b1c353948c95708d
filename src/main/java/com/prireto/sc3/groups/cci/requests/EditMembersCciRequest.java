/*
 * Holds the request that sends a list of member changes for one group under group_suid and
 * members. Equality and hashing use only the group id and the member array, so two requests with
 * different request ids but the same group and members are equal.
 */
package com.prireto.sc3.groups.cci.requests;

import com.google.gson.annotations.SerializedName;
import com.prireto.sc3.groups.cci.CciAction;

import java.util.Arrays;
import java.util.UUID;

public class EditMembersCciRequest
extends CciRequest {
    @SerializedName(value="group_suid")
    private String groupSuid;
    @SerializedName(value="members")
    public GroupMember[] members;

    public EditMembersCciRequest(String groupSuid, GroupMember[] members) {
        super(1, UUID.randomUUID().toString(), CciAction.EDIT_MEMBERS);
        this.groupSuid = groupSuid;
        // The array is kept by reference, and the field is public, so its contents can change
        // after construction and alter equals and hashCode.
        this.members = members;
    }

    public String getGroupSuid() {
        return this.groupSuid;
    }

    public boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        if (object == null || this.getClass() != object.getClass()) {
            return false;
        }
        EditMembersCciRequest editMembersCciRequest = (EditMembersCciRequest)object;
        if (this.groupSuid != null ? !this.groupSuid.equals(editMembersCciRequest.groupSuid) : editMembersCciRequest.groupSuid != null) {
            return false;
        }
        // Compares the members element by element with GroupMember.equals, so order matters: [a,
        // b] and [b, a] are not equal.
        return Arrays.equals(this.members, editMembersCciRequest.members);
    }

    public int hashCode() {
        // A null group id counts as 0, giving 31 * 0 + Arrays.hashCode(members).
        int n = this.groupSuid != null ? this.groupSuid.hashCode() : 0;
        return 31 * n + Arrays.hashCode(this.members);
    }
}
