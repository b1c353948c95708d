/*
 * Holds one backed-up call for a contact as Gson-mapped fields. The start time is kept both as a
 * string and as a v2 number, and startedDate combines them through CsgBackupUtils.toDate. isValid
 * gates use of the record, and equals, hashCode and toString span all six fields.
 */
package com.soltavia.csg4.services.backup.dto

import com.soltavia.csg4.utils.CsgBackupUtils
import com.google.gson.annotations.SerializedName
import java.util.Date

/**
 * contactId is transient, so Gson skips it by default.
 */
class CsgBackupCallDTO(
    @SerializedName("result")
    val result: Int?,
    @SerializedName("timestamp_started")
    val timestampStarted: String?,
    @SerializedName("timestamp_started_v2")
    val timestampStartedV2: Double?,
    @SerializedName("incoming")
    val incoming: Boolean?,
    @SerializedName("duration")
    val duration: Int?,
    @Transient
    val contactId: Long
) {
    val startedDate: Date?
        get() = CsgBackupUtils.toDate(timestampStartedV2, timestampStarted)

    /**
     * Needs a known direction, a start date and a duration; result is never checked, so a call
     * with a null result can still be valid, while a null incoming returns false at once.
     */
    val isValid: Boolean
        get() {
            if (incoming != null) {
                if (startedDate == null) return false
                if (duration == null) return false

                return true
            }

            return false
        }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is CsgBackupCallDTO) return false

        if (result != other.result) return false
        if (timestampStarted != other.timestampStarted) return false
        if (timestampStartedV2 != other.timestampStartedV2) return false
        if (incoming != other.incoming) return false
        if (duration != other.duration) return false
        if (contactId != other.contactId) return false

        return true
    }

    override fun hashCode(): Int {
        // The accumulator is named result1 because a local named result would hide the result
        // property read on the next line.
        var result1 = 0
        result1 = 31 * result1 + (result?.hashCode() ?: 0)
        result1 = 31 * result1 + (timestampStarted?.hashCode() ?: 0)
        result1 = 31 * result1 + (timestampStartedV2?.hashCode() ?: 0)
        result1 = 31 * result1 + (incoming?.hashCode() ?: 0)
        result1 = 31 * result1 + (duration?.hashCode() ?: 0)
        result1 = 31 * result1 + contactId.hashCode()
        return result1
    }

    override fun toString(): String {
        return "CsgBackupCallDTO(" +
                "result=$result, " +
                "timestampStarted=$timestampStarted, " +
                "timestampStartedV2=$timestampStartedV2, " +
                "incoming=$incoming, " +
                "duration=$duration, " +
                "contactId=$contactId)"
    }
}
