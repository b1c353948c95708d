/*
 * Gson-mapped reply carrying every member of a group; toString prints them after the base fields.
 */
package com.prireto.sc3.groups.cci.responses;

import com.google.gson.annotations.SerializedName;
import com.prireto.sc3.groups.cci.requests.GroupMember;

import java.util.Arrays;

public class ListMembersCciResponse extends BaseCciResponse
{
	/**
	 * Null when all_members is absent; Arrays.toString then prints null.
	 */
	@SerializedName("all_members")
	private GroupMember[] allMembers;

	public GroupMember[] getAllMembers()
	{
		return allMembers;
	}

	@Override
	public String toString()
	{
		return super.toString() +
				"\nListMembersCciResponse{" +
				"members=" + Arrays.toString(allMembers) +
				'}';
	}
}
