/*
 * Holds the details of one call. equals and hashCode are written out so the avatar key bytes
 * compare by content, not by array reference, while every other field compares as a data class
 * would.
 */
package com.soltavia.csg4.services.call

import java.util.Date

data class CsgCallRecord(
    val id                 : Long,
    val name               : String?,
    val direction          : CsgCallDirection,
    val timestamp          : Date,
    val status             : CsgDisconnectCause,
    val avatarUri          : String?,
    val avatarKeyMaterial  : ByteArray?,
    val contactUid         : String?,
    val contactId          : Long,
    val isVideoCall       : Boolean
) {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as CsgCallRecord

        if (id != other.id) return false
        if (name != other.name) return false
        if (direction != other.direction) return false
        if (timestamp != other.timestamp) return false
        if (status != other.status) return false
        if (avatarUri != other.avatarUri) return false
        // Both null counts as equal, but one null and one not does not. For example, two records
        // whose arrays are separate copies of the same bytes are equal.
        if (avatarKeyMaterial != null) {
            if (other.avatarKeyMaterial == null) return false
            if (!avatarKeyMaterial.contentEquals(other.avatarKeyMaterial)) return false
        } else if (other.avatarKeyMaterial != null) return false
        if (contactUid != other.contactUid) return false
        if (contactId != other.contactId) return false
        if (isVideoCall != other.isVideoCall) return false

        return true
    }

    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + (name?.hashCode() ?: 0)
        result = 31 * result + direction.hashCode()
        result = 31 * result + timestamp.hashCode()
        result = 31 * result + status.hashCode()
        result = 31 * result + (avatarUri?.hashCode() ?: 0)
        // contentHashCode keeps the hash in step with the content comparison in equals, so equal
        // records hash alike; a null array contributes 0.
        result = 31 * result + (avatarKeyMaterial?.contentHashCode() ?: 0)
        result = 31 * result + (contactUid?.hashCode() ?: 0)
        result = 31 * result + contactId.hashCode()
        result = 31 * result + isVideoCall.hashCode()
        return result
    }
}
