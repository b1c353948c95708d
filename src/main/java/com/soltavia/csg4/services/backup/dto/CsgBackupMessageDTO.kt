/*
 * Holds one backed-up message that Gson reads from or writes to JSON. Every field is nullable, so
 * incomplete input can still be parsed and then checked. Raw fields keep the JSON values as given,
 * and the public getters expose them. Each date getter joins a timestamp pair into a Date through
 * CsgBackupUtils.toDate. isValid decides whether a parsed message is complete, and
 * effectiveTimestamp picks the received or sent date by direction. The caller supplies contactId;
 * it does not come from the JSON.
 */
package com.soltavia.csg4.services.backup.dto

import com.soltavia.csg4.utils.CsgBackupUtils
import com.google.gson.annotations.SerializedName
import java.util.Date

class CsgBackupMessageDTO(
    @SerializedName("guid")
    private val rawGuid: String?,
    @SerializedName("message_status")
    private val rawMessageStatus: Int?,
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
    @SerializedName("origin_uid")
    private val rawOriginUid: String?,
    @SerializedName("incoming")
    private val rawIncoming: Boolean?,
    @SerializedName("content")
    private val rawContent: String?,
    @Transient
    val contactId: Long
) {

    val content: String?
        get() {
            return rawContent
        }

    val guid: String?
        get() {
            return rawGuid
        }

    val incoming: Boolean?
        get() {
            return rawIncoming
        }

    val messageStatus: Int?
        get() {
            return rawMessageStatus
        }

    val originUid: String?
        get() {
            return rawOriginUid
        }

    /**
     * The date getters pass the V2 Double first and the string second to toDate. Nothing is
     * cached, so every read calls toDate again.
     */
    val timestampDeliveredDate: Date?
        get() {
            return CsgBackupUtils.toDate(timestampDeliveredV2, timestampDelivered)
        }

    val timestampReadDate: Date?
        get() {
            return CsgBackupUtils.toDate(timestampReadV2, timestampRead)
        }

    val timestampReceivedDate: Date?
        get() {
            return CsgBackupUtils.toDate(timestampReceivedV2, timestampReceived)
        }

    val timestampSentDate: Date?
        get() {
            return CsgBackupUtils.toDate(timestampSentV2, timestampSent)
        }

    /**
     * Only rawIncoming == true selects the received date. False and null both fall through to the
     * sent date, so a message with unknown direction is dated by its send time.
     */
    val effectiveTimestamp: Date?
        get() {
            if (rawIncoming == true) {
                return timestampReceivedDate
            }
            return timestampSentDate
        }

    // ------------------------------------------------------------------------
    //                             ** VALIDATIONS **
    // ------------------------------------------------------------------------

    val isValid: Boolean
        get() {
            // Checks stop at the first failure. Guid, status, direction and content must be
            // present, but originUid and the delivered and read timestamps may be missing.
            if (rawGuid == null) return false
            if (rawMessageStatus == null) return false
            if (rawIncoming == null) return false
            if (rawContent == null) return false
            // After the null check above, rawIncoming is smart-cast to Boolean. For example,
            // incoming = false with only timestamp_received set fails on the next line, because an
            // outgoing message needs a sent date.
            if (rawIncoming && this.timestampReceivedDate == null) return false
            if (!rawIncoming && this.timestampSentDate == null) return false
            return true
        }

    /**
     * Equality compares the stored raw fields, not the derived dates. Two messages whose timestamp
     * fields differ but map to the same Date are still unequal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is CsgBackupMessageDTO) return false
        if (rawGuid != other.rawGuid) return false
        if (rawMessageStatus != other.rawMessageStatus) return false
        if (timestampDelivered != other.timestampDelivered) return false
        if (timestampRead != other.timestampRead) return false
        if (timestampReceived != other.timestampReceived) return false
        if (timestampSent != other.timestampSent) return false
        if (timestampDeliveredV2 != other.timestampDeliveredV2) return false
        if (timestampReadV2 != other.timestampReadV2) return false
        if (timestampReceivedV2 != other.timestampReceivedV2) return false
        if (timestampSentV2 != other.timestampSentV2) return false
        if (rawOriginUid != other.rawOriginUid) return false
        if (rawIncoming != other.rawIncoming) return false
        if (rawContent != other.rawContent) return false
        // contactId takes part in equality even though it is not serialized, so the same JSON
        // message tied to two contacts gives two unequal objects.
        return contactId == other.contactId
    }

    /**
     * Folds in the same fields as equals, multiplying by 31 and using 0 for null, so equal objects
     * hash alike.
     */
    override fun hashCode(): Int {
        var result = rawGuid?.hashCode() ?: 0
        result = result * 31 + (rawMessageStatus?.hashCode() ?: 0)
        result = result * 31 + (timestampDelivered?.hashCode() ?: 0)
        result = result * 31 + (timestampRead?.hashCode() ?: 0)
        result = result * 31 + (timestampReceived?.hashCode() ?: 0)
        result = result * 31 + (timestampSent?.hashCode() ?: 0)
        result = result * 31 + (timestampDeliveredV2?.hashCode() ?: 0)
        result = result * 31 + (timestampReadV2?.hashCode() ?: 0)
        result = result * 31 + (timestampReceivedV2?.hashCode() ?: 0)
        result = result * 31 + (timestampSentV2?.hashCode() ?: 0)
        result = result * 31 + (rawOriginUid?.hashCode() ?: 0)
        result = result * 31 + (rawIncoming?.hashCode() ?: 0)
        result = result * 31 + (rawContent?.hashCode() ?: 0)
        result = result * 31 + contactId.hashCode()
        return result
    }

    override fun toString(): String {
        return "CsgBackupMessageDTO(guid=$rawGuid, messageStatus=$rawMessageStatus, " +
            "timestampDelivered=$timestampDelivered, timestampRead=$timestampRead, " +
            "timestampReceived=$timestampReceived, timestampSent=$timestampSent, " +
            "timestampDeliveredV2=$timestampDeliveredV2, timestampReadV2=$timestampReadV2, " +
            "timestampReceivedV2=$timestampReceivedV2, timestampSentV2=$timestampSentV2, " +
            "originUid=$rawOriginUid, incoming=$rawIncoming, content=$rawContent, " +
            "contactId=$contactId)"
    }
}
