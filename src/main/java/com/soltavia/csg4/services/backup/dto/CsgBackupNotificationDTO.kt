/*
 * Holds one backed-up notification for Gson. Plain constructor arguments default to null and are
 * copied into private fields that carry the JSON names. Getters expose only the action type, guid
 * and a Date built from the timestamp pair, and isValid decides whether a parsed notification is
 * complete.
 */
package com.soltavia.csg4.services.backup.dto

import com.soltavia.csg4.utils.CsgBackupUtils
import com.google.gson.annotations.SerializedName
import java.util.Date

class CsgBackupNotificationDTO(
    guid: String? = null,
    actionType: Int? = null,
    memberUid: String? = null,
    timestampSent: String? = null,
    timestamp: Double? = null,
    id: String? = null,
    @Transient
    val contactId: Long,
) {

    @SerializedName("guid")
    private val rawGuid: String? = guid

    @SerializedName("action_type")
    private val rawActionType: Int? = actionType

    @SerializedName("member_uid")
    private val rawMemberUid: String? = memberUid

    @SerializedName("timestamp_sent")
    private val rawTimestampSent: String? = timestampSent

    @SerializedName("timestamp")
    private val rawTimestamp: Double? = timestamp

    @SerializedName("id")
    private val rawId: String? = id

    val actionType: Int?
        get() {
            return rawActionType
        }

    val guid: String?
        get() {
            return rawGuid
        }

    /**
     * Passes the Double timestamp first and the timestamp_sent string second, the same order the
     * message DTO uses.
     */
    val timestampDate: Date?
        get() {
            return CsgBackupUtils.toDate(rawTimestamp, rawTimestampSent)
        }

    // ------------------------------------------------------------------------
    //                             ** VALIDATIONS **
    // ------------------------------------------------------------------------

    val isValid: Boolean
        get() {
            // Guid is not checked, so a notification without one still counts as valid if action
            // type, member uid, id and a resolvable date are present.
            if (rawActionType == null) return false
            if (rawMemberUid == null) return false
            if (rawId == null) return false
            if (timestampDate == null) return false
            return true
        }

    /**
     * contactId is included, so equality depends on the contact as well as the JSON fields.
     * hashCode below folds in the same seven fields.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is CsgBackupNotificationDTO) return false
        if (rawGuid != other.rawGuid) return false
        if (rawActionType != other.rawActionType) return false
        if (rawMemberUid != other.rawMemberUid) return false
        if (rawTimestampSent != other.rawTimestampSent) return false
        if (rawTimestamp != other.rawTimestamp) return false
        if (rawId != other.rawId) return false
        return contactId == other.contactId
    }

    override fun hashCode(): Int {
        var result = rawGuid?.hashCode() ?: 0
        result = result * 31 + (rawActionType?.hashCode() ?: 0)
        result = result * 31 + (rawMemberUid?.hashCode() ?: 0)
        result = result * 31 + (rawTimestampSent?.hashCode() ?: 0)
        result = result * 31 + (rawTimestamp?.hashCode() ?: 0)
        result = result * 31 + (rawId?.hashCode() ?: 0)
        result = result * 31 + contactId.hashCode()
        return result
    }

    override fun toString(): String {
        return "CsgBackupNotificationDTO(guid=$rawGuid, actionType=$rawActionType, " +
            "memberUid=$rawMemberUid, timestampSent=$rawTimestampSent, timestamp=$rawTimestamp, " +
            "id=$rawId, contactId=$contactId)"
    }
}
