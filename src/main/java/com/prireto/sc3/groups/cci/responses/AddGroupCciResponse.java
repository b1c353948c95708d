/*
 * Gson-mapped reply to a group creation request; it adds the new group's name, alias,
 * accessibility, direction and rejected members to the shared fields of BaseCciResponse.
 */
package com.prireto.sc3.groups.cci.responses;

import com.google.gson.annotations.SerializedName;

import java.util.Arrays;

public class AddGroupCciResponse extends BaseCciResponse
{
	@SerializedName("group_direction")
	private String groupDirection;

	@SerializedName("group_name")
	private String groupName;

	@SerializedName("group_alias")
	private String groupAlias;

	@SerializedName("group_accessibility")
	private String groupAccessibility;

	/**
	 * Holds the members the server could not add. It stays null when the key is absent, and
	 * toString then prints null.
	 */
	@SerializedName("failed_members")
	private FailedMember[] failedMembers;

	public FailedMember[] getFailedMembers()
	{
		return failedMembers;
	}

	public String getGroupAlias()
	{
		return groupAlias;
	}


	public String getGroupDirection()
	{
		return groupDirection;
	}

	public String getGroupName()
	{
		return groupName;
	}

	@Override
	public String toString()
	{
		// The base fields come first, then these on a new line. groupAccessibility appears here
		// even though it has no getter.
		return super.toString() + "\nAddGroupCciResponse{" +
				"groupName='" + groupName + '\'' +
				", groupAlias='" + groupAlias + '\'' +
				", groupAccessibility='" + groupAccessibility + '\'' +
				", groupDirection='" + groupDirection + '\'' +
				", failedMembers=" + Arrays.toString(failedMembers) +
				'}';
	}
}
