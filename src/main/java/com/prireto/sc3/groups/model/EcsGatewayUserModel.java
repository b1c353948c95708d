/*
 * Gson-mapped pairing of a gateway user's uid with its alias, as read from profile responses.
 */
package com.prireto.sc3.groups.model;

import com.google.gson.annotations.SerializedName;

public class EcsGatewayUserModel
{
	@SerializedName("uid")
	private String uid;

	@SerializedName("alias")
	private String alias;

	public String getAlias()
	{
		return alias;
	}

	public String getUid()
	{
		return uid;
	}
}
