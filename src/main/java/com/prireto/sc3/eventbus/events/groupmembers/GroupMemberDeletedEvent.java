/*
 * Event object that carries one DbGroupMember in a public final field, with value equality based
 * on that member.
 */
package com.prireto.sc3.eventbus.events.groupmembers;

import com.prireto.sc3.storage.dao.DbGroupMember;

public class GroupMemberDeletedEvent {
    public final DbGroupMember groupMember;

    public GroupMemberDeletedEvent(DbGroupMember groupMember) {
        this.groupMember = groupMember;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        GroupMemberDeletedEvent that = (GroupMemberDeletedEvent) o;

        // Two events are equal when both members are null or when DbGroupMember.equals says so;
        // hashCode returns 0 for a null member to match.
        return groupMember != null ? groupMember.equals(that.groupMember) : that.groupMember == null;
    }

    @Override
    public int hashCode() {
        return groupMember != null ? groupMember.hashCode() : 0;
    }
}
