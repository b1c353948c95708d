package com.soltavia.csg4.services.call.metrics

import com.google.gson.annotations.SerializedName

/**
 * Report for call metrics.
 *
 * This class represents a report of call metrics,
 * including call details, user information, and call quality metrics.
 * The properties are annotated with [SerializedName] for serialization
 * and deserialization.
 *
 * @property logSessionId The ID of the log session associated with the call.
 * @property alias The alias of the caller, if available.
 * @property peer The peer of the call, if available.
 * @property type The type of the call.
 * @property version The version reported with the call.
 * @property callId The identifier for the call.
 * @property client The client type - default is 0.
 * @property address The address used for the call, if available.
 * @property mediaRelay The relay used for media transmission.
 * @property timestamp The timestamp of the call.
 * @property duration The duration of the call.
 * @property status The status of the call.
 * @property data A list of detailed metrics data recorded during the call.
 */
data class CsgCallMetricReport(
    @SerializedName("log_session_id")
    private val logSessionId: String,

    @SerializedName("alias")
    private val alias: String?,

    @SerializedName("peer")
    private val peer: String?,

    @SerializedName("type")
    private val type: Int,

    @SerializedName("version")
    private val version: String,

    @SerializedName("call_id")
    private val callId: String?,

    @SerializedName("client")
    private val client: Int = 0,

    @SerializedName("address")
    private val address: String?,

    @SerializedName("media_relay")
    private val mediaRelay: String? = null,

    @SerializedName("timestamp")
    private val timestamp: Long,

    @SerializedName("duration")
    private val duration: Int,

    @SerializedName("status")
    private val status: Int,

    @SerializedName("data")
    private val data: List<CsgCallMetricData>
)
