/*
 * One member the server rejected, with its uid, a numeric code and a message; the code has no
 * getter.
 */
package com.prireto.sc3.groups.cci.responses;

import com.google.gson.annotations.SerializedName;

public class FailedMember
{
	@SerializedName("uid")
	private String uid;

	@SerializedName("code")
	private int code;

	@SerializedName("message")
	private String message;

	public String getMessage()
	{
		return message;
	}

	public String getUid()
	{
		return uid;
	}
}
