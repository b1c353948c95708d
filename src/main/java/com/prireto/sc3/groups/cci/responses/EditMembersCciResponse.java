/*
 * Gson-mapped reply to a member edit, listing the members that changed and those that failed with
 * their reasons.
 */
package com.prireto.sc3.groups.cci.responses;

import com.google.gson.annotations.SerializedName;
import com.prireto.sc3.groups.cci.requests.GroupMember;

public class EditMembersCciResponse extends BaseCciResponse
{
	/**
	 * Either array stays null when its key is absent.
	 */
	@SerializedName("failed_members")
	private FailedMember[] failedMembers;

	@SerializedName("modified_members")
	private GroupMember[] modifiedMembers;

	public FailedMember[] getFailedMembers()
	{
		return failedMembers;
	}

	public GroupMember[] getModifiedMembers()
	{
		return modifiedMembers;
	}
}
