/*
 * Gson-mapped group lookup reply whose nested group object supplies the suid and direction.
 */
package com.prireto.sc3.groups.cci.responses;

import com.google.gson.annotations.SerializedName;

public class GroupInfoCciResponse extends BaseCciResponse
{
	@SerializedName("group")
	private Group group;

	/**
	 * Both getters require the group key to be present in the reply.
	 */
	public String getDirection()
	{
		return group.direction;
	}

	public String getSuid()
	{
		return group.suid;
	}

	public class Group
	{
		@SerializedName("suid")
		public String suid;

		@SerializedName("direction")
		public String direction;
	}
}
