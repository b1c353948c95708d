package com.soltavia.csg4.services.call.rating

import com.google.gson.annotations.SerializedName

/**
 * Data class representing a call rating report.
 *
 * @property logSessionId The log session ID.
 * @property rating The rating number.
 * @property issue The call issue code, if any.
 * @property comment A comment about the call.
 */
data class CsgCallRatingReport(
    @SerializedName("log_session_id")
    private val logSessionId: String,

    @SerializedName("rating")
    private val rating: Int,

    @SerializedName("issue")
    private val issue: Int?,

    @SerializedName("comment")
    private val comment: String?
)
