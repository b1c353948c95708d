/*
 * Holds one backed-up attachment message for a contact, read from and written to JSON through
 * Gson's SerializedName keys. Each timestamp exists twice, as a string and as a v2 number, and the
 * date properties hand both to CsgBackupUtils.toDate. The date property then picks the received or
 * the sent time by direction. isValid checks that the needed fields are present, while equals,
 * hashCode and toString cover every field.
 */
package com.soltavia.csg4.services.backup.dto

import com.soltavia.csg4.utils.CsgBackupUtils
import com.google.gson.annotations.SerializedName
import java.util.Date

/**
 * contactId is transient, so Gson leaves it out of JSON by default and it has to be supplied in
 * code.
 */
class CsgBackupAttachmentDTO(
    @SerializedName("attachment_type")
    val attachmentType: String? = null,
    @SerializedName("basic_auth_token")
    val basicAuthToken: String? = null,
    @SerializedName("file_name")
    val fileName: String? = null,
    @SerializedName("file_size")
    val fileSize: Long? = null,
    @SerializedName("key_material")
    val keyMaterial: String? = null,
    @SerializedName("remote_uri")
    val remoteUri: String? = null,
    @SerializedName("thumbnail")
    var thumbnail: String? = null,
    @SerializedName("guid")
    val guid: String? = null,
    @SerializedName("message_status")
    val messageStatus: Int? = null,
    @SerializedName("timestamp_delivered")
    val timestampDelivered: String? = null,
    @SerializedName("timestamp_read")
    val timestampRead: String? = null,
    @SerializedName("timestamp_received")
    val timestampReceived: String? = null,
    @SerializedName("timestamp_sent")
    val timestampSent: String? = null,
    @SerializedName("timestamp_delivered_v2")
    val timestampDeliveredV2: Double? = null,
    @SerializedName("timestamp_read_v2")
    val timestampReadV2: Double? = null,
    @SerializedName("timestamp_received_v2")
    val timestampReceivedV2: Double? = null,
    @SerializedName("timestamp_sent_v2")
    val timestampSentV2: Double? = null,
    @SerializedName("origin_uid")
    val originUid: String? = null,
    @SerializedName("incoming")
    val incoming: Boolean? = null,
    @Transient
    val contactId: Long
) {
    // Worked out again on each read by CsgBackupUtils.toDate from the v2 number and the string
    // form; the three dates below are built the same way.
    val deliveredDate: Date?
        get() = CsgBackupUtils.toDate(timestampDeliveredV2, timestampDelivered)

    val readDate: Date?
        get() = CsgBackupUtils.toDate(timestampReadV2, timestampRead)

    val receivedDate: Date?
        get() = CsgBackupUtils.toDate(timestampReceivedV2, timestampReceived)

    val sentDate: Date?
        get() = CsgBackupUtils.toDate(timestampSentV2, timestampSent)

    // Only incoming == true selects the received date; false and null both fall through to the
    // sent date, so an attachment with a null direction and a sent time still reports that sent
    // time.
    val date: Date?
        get() {
            return if (incoming == true) {
                receivedDate
            } else {
                sentDate
            }
        }

    // Requires the type, auth token, key material, guid, message status, direction and remote URI,
    // plus the date that matches the direction; file name, size, thumbnail, origin uid and the
    // delivered and read times may all be null.
    val isValid: Boolean
        get() {
            if (attachmentType == null) return false
            if (basicAuthToken == null) return false
            if (keyMaterial == null) return false
            if (guid == null) return false
            if (messageStatus == null) return false
            if (incoming == null) return false
            if (remoteUri == null) return false

            // incoming is smart-cast to Boolean here because it is a val already checked against
            // null above.
            if (incoming) {
                if (receivedDate == null) return false
            } else {
                if (sentDate == null) return false
            }

            return true
        }

    // Two attachments are equal only when all twenty fields match, both timestamp forms and
    // contactId included, so the same attachment stored under another contact is a different
    // value.
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is CsgBackupAttachmentDTO) return false

        if (attachmentType != other.attachmentType) return false
        if (basicAuthToken != other.basicAuthToken) return false
        if (fileName != other.fileName) return false
        if (fileSize != other.fileSize) return false
        if (keyMaterial != other.keyMaterial) return false
        if (remoteUri != other.remoteUri) return false
        if (thumbnail != other.thumbnail) return false
        if (guid != other.guid) return false
        if (messageStatus != other.messageStatus) return false
        if (timestampDelivered != other.timestampDelivered) return false
        if (timestampRead != other.timestampRead) return false
        if (timestampReceived !=  other.timestampReceived) return false
        if (timestampSent != other.timestampSent) return false
        if (timestampDeliveredV2 != other.timestampDeliveredV2) return false
        if (timestampReadV2 != other.timestampReadV2) return false
        if (timestampReceivedV2 != other.timestampReceivedV2) return false
        if (timestampSentV2 != other.timestampSentV2) return false
        if (originUid != other.originUid) return false
        if (incoming != other.incoming) return false
        if (contactId != other.contactId) return false

        return true
    }

    // Folds the same twenty fields as equals, in the same order: start at 0, then for each field
    // multiply by 31 and add its hash, with a null field adding 0; Int overflow just wraps around.
    override fun hashCode(): Int {
        var result = 0
        result = 31 * result + (attachmentType?.hashCode() ?: 0)
        result = 31 * result + (basicAuthToken?.hashCode() ?: 0)
        result = 31 * result + (fileName?.hashCode() ?: 0)
        result = 31 * result + (fileSize?.hashCode() ?: 0)
        result = 31 * result + (keyMaterial?.hashCode() ?: 0)
        result = 31 * result + (remoteUri?.hashCode() ?: 0)
        // thumbnail is the one var, so changing it after the object is placed in a hash set or
        // used as a map key changes its hash.
        result = 31 * result + (thumbnail?.hashCode() ?: 0)
        result = 31 * result + (guid?.hashCode() ?: 0)
        result = 31 * result + (messageStatus?.hashCode() ?: 0)
        result = 31 * result + (timestampDelivered?.hashCode() ?: 0)
        result = 31 * result + (timestampRead?.hashCode() ?: 0)
        result = 31 * result + (timestampReceived?.hashCode() ?: 0)
        result = 31 * result + (timestampSent?.hashCode() ?: 0)
        result = 31 * result + (timestampDeliveredV2?.hashCode() ?: 0)
        result = 31 * result + (timestampReadV2?.hashCode() ?: 0)
        result = 31 * result + (timestampReceivedV2?.hashCode() ?: 0)
        result = 31 * result + (timestampSentV2?.hashCode() ?: 0)
        result = 31 * result + (originUid?.hashCode() ?: 0)
        result = 31 * result + (incoming?.hashCode() ?: 0)
        result = 31 * result + contactId.hashCode()
        return result
    }

    // Some fields are printed under other labels: attachmentType as mimeType, basicAuthToken as
    // authToken, fileName as filename and remoteUri as uri.
    override fun toString(): String {
        return "CsgBackupAttachmentDTO(" +
                "mimeType=$attachmentType, " +
                "authToken=$basicAuthToken, " +
                "filename=$fileName, " +
                "fileSize=$fileSize, " +
                "keyMaterial=$keyMaterial, " +
                "uri=$remoteUri, " +
                "thumbnail=$thumbnail, " +
                "guid=$guid, " +
                "messageStatus=$messageStatus, " +
                "timestampDelivered=$timestampDelivered, " +
                "timestampRead=$timestampRead, " +
                "timestampReceived=$timestampReceived, " +
                "timestampSent=$timestampSent, " +
                "timestampDeliveredV2=$timestampDeliveredV2, " +
                "timestampReadV2=$timestampReadV2, " +
                "timestampReceivedV2=$timestampReceivedV2, " +
                "timestampSentV2=$timestampSentV2, " +
                "originUid=$originUid, " +
                "incoming=$incoming, " +
                "contactId=$contactId)"
    }
}
