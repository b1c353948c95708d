/*
 * Change kinds used as event keys by GroupService.memberListEvents: a member added, removed or
 * updated.
 */
package com.prireto.sc3.modules.group_profile.service

enum class CsgGroupMemberListEvent
{
    GROUP_MEMBER_ADDED,
    GROUP_MEMBER_REMOVED,
    GROUP_MEMBER_UPDATED
}
