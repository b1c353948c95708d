/*
 * Gson-mapped record of a key exchange whose four timestamps each arrive in two forms, a string
 * and a numeric _v2 field, kept private and exposed only through Date getters that hand both to
 * CsgBackupUtils.toDate. getTimestamp and isValid choose between the received and sent pair by the
 * incoming flag.
 */
package com.soltavia.csg4.services.backup.dto

import com.soltavia.csg4.utils.CsgBackupUtils
import com.google.gson.annotations.SerializedName
import java.util.Date

data class CsgBackupKeyExchangeDTO(
    @SerializedName("is_key_up")
    val isKeyUp: Boolean?,
    @SerializedName("fingerprint")
    val fingerprint: String?,
    @SerializedName("guid")
    val guid: String?,
    @SerializedName("message_status")
    val messageStatus: Int?,
    @SerializedName("timestamp_delivered")
    private val timestampDelivered: String?,
    @SerializedName("timestamp_read")
    private val timestampRead: String?,
    @SerializedName("timestamp_received")
    private val timestampReceived: String?,
    @SerializedName("timestamp_sent")
    private val timestampSent: String?,
    @SerializedName("timestamp_delivered_v2")
    private val timestampDeliveredV2: Double?,
    @SerializedName("timestamp_read_v2")
    private val timestampReadV2: Double?,
    @SerializedName("timestamp_received_v2")
    private val timestampReceivedV2: Double?,
    @SerializedName("timestamp_sent_v2")
    private val timestampSentV2: Double?,
    @SerializedName("incoming")
    val incoming: Boolean?,
    @Transient
    val contactId: Long
) {
    fun getTimestampDelivered(): Date? {
        return CsgBackupUtils.toDate(timestampDeliveredV2, timestampDelivered)
    }

    fun getTimestampRead(): Date? {
        return CsgBackupUtils.toDate(timestampReadV2, timestampRead)
    }

    fun getTimestampReceived(): Date? {
        return CsgBackupUtils.toDate(timestampReceivedV2, timestampReceived)
    }

    fun getTimestampSent(): Date? {
        return CsgBackupUtils.toDate(timestampSentV2, timestampSent)
    }

    /**
     * Any incoming value other than true, null included, falls back to the sent timestamp.
     */
    fun getTimestamp(): Date? {
        return when (incoming) {
            true -> getTimestampReceived()
            else -> getTimestampSent()
        }
    }

    /**
     * Requires all five scalar fields non-null, then only the timestamp matching the direction: an
     * outgoing exchange with no received time still passes.
     */
    fun isValid(): Boolean {
        if (isKeyUp == null) return false
        if (fingerprint == null) return false
        if (guid == null) return false
        if (messageStatus == null) return false
        if (incoming == null) return false
        // incoming is a val already checked for null, so it smart-casts to Boolean here.
        if (incoming) {
            if (getTimestampReceived() == null) return false
        } else {
            if (getTimestampSent() == null) return false
        }

        return true
    }
}
