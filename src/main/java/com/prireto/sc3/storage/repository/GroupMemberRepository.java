/*
 * Declares the group member operations: deleting a group's members, listing members, getting one
 * member, and saving or creating a member.
 */
package com.prireto.sc3.storage.repository;

import com.prireto.sc3.storage.dao.DbGroupMember;

import java.util.List;

public interface GroupMemberRepository extends Repository
{
    /**
     * Deletes every member of the group.
     */
    void deleteMembers(String groupUid);
    
    List<DbGroupMember> findMembers(String pbxAlias);
    
    DbGroupMember getMember(String sipId, String groupSipId, String alias, String source, int type);
    
    DbGroupMember saveMember(DbGroupMember groupMember);

    DbGroupMember createMember(String sipId, String groupSipId, String alias, int status, int type);
}
