/*
 * Gson-mapped envelope that the group response classes extend: protocol version, request id,
 * action, numeric result, error code and message, plus the group and requester ids.
 */
package com.prireto.sc3.groups.cci.responses;

import com.google.gson.annotations.SerializedName;
import com.prireto.sc3.groups.cci.CciAction;
import com.prireto.sc3.groups.cci.CciErrorCode;

public class BaseCciResponse
{
	@SerializedName("version")
	private int version;

	@SerializedName("req_id")
	private String requestId;

	@SerializedName("action")
	private CciAction action;

	/**
	 * Stays 0 when the JSON has no result key.
	 */
	@SerializedName("result")
	private int result;

	@SerializedName("code")
	private CciErrorCode code;

	@SerializedName("message")
	private String message;

	@SerializedName("group_suid")
	private String groupUid;

	@SerializedName("requester_uid")
	private String requesterUid;

	/**
	 * Never returns null: a missing action falls back to CciAction.UNKNOWN, so callers can switch
	 * on it directly.
	 */
	public CciAction getAction()
	{
		return action != null ? action : CciAction.UNKNOWN;
	}

	public String getGroupUid()
	{
		return groupUid;
	}

	public String getMessage()
	{
		return message;
	}

	public String getRequestId()
	{
		return requestId;
	}

	public String getRequesterUid()
	{
		return requesterUid;
	}

	public int getResult()
	{
		return result;
	}

	@Override
	public String toString()
	{
		// version and code have no getters and are reported only here.
		return "BaseCciResponse{" +
				"version=" + version +
				", requestId='" + requestId + '\'' +
				", action=" + action +
				", result=" + result +
				", code=" + code +
				", message='" + message + '\'' +
				", groupUid='" + groupUid + '\'' +
				", requesterUid='" + requesterUid + '\'' +
				'}';
	}
}
