/*
 * Adds the group's full member list, read from the all_members key, to the add-group response
 * fields.
 */
package com.prireto.sc3.groups.cci.notifications;

import com.google.gson.annotations.SerializedName;
import com.prireto.sc3.groups.cci.requests.GroupMember;
import com.prireto.sc3.groups.cci.responses.AddGroupCciResponse;

public class AddGroupCciNotification
extends AddGroupCciResponse {
    @SerializedName(value="all_members")
    private GroupMember[] groupMembers;

    /**
     * Null when the payload has no all_members key, because Gson then leaves the field unset.
     */
    public GroupMember[] getGroupMembers() {
        return this.groupMembers;
    }
}
