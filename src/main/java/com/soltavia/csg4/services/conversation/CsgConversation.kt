/*
 * Holds one conversation's display state as mutable properties with defaults, and gives it value
 * semantics. equals, hashCode and toString each cover the same thirteen properties in the same
 * order. The byte array is compared, hashed and printed by content rather than by reference. A
 * property added later must be added to all three methods, or two equal objects could hash
 * differently.
 */
package com.soltavia.csg4.services.conversation

import com.soltavia.csg4.services.call.CsgSecurityInfo
import java.util.Arrays
import java.util.Date

/**
 * Every property is a var, so changing one after the object is stored in a hash-based set or map
 * changes its hash and can make it unfindable there.
 */
class CsgConversation(
        var id: Long = 0L,
        var displayName: String = "",
        var preview: String? = null,
        var isMuted: Boolean = false,
        var avatarUri: String? = null,
        var avatarKeyMaterial: ByteArray? = null,
        var timestamp: Date? = null,
        var unreadMsg: Int = 0,
        var contactStatus: Int = 0,
        var alias: String = "",
        var contactId: Long = 0L,
        var isGroup: Boolean = false,
        var securityInfo: CsgSecurityInfo? = null
) {
    /** The conversation's id, as the send requests name it. */
    val conversationId: Long get() = id

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // An exact class match is required, so a null or a different type is never equal.
        if (javaClass != other?.javaClass) return false

        other as CsgConversation

        if (id != other.id) return false
        if (displayName != other.displayName) return false
        if (preview != other.preview) return false
        if (isMuted != other.isMuted) return false
        if (avatarUri != other.avatarUri) return false
        // A plain != on ByteArray compares references, so content is checked explicitly; two nulls
        // count as equal, and one null against a non-null does not.
        if (avatarKeyMaterial != null) {
            if (other.avatarKeyMaterial == null) return false
            if (!avatarKeyMaterial.contentEquals(other.avatarKeyMaterial)) return false
        } else if (other.avatarKeyMaterial != null) return false
        if (timestamp != other.timestamp) return false
        if (unreadMsg != other.unreadMsg) return false
        if (contactStatus != other.contactStatus) return false
        if (alias != other.alias) return false
        if (contactId != other.contactId) return false
        if (isGroup != other.isGroup) return false
        if (securityInfo != other.securityInfo) return false

        return true
    }

    override fun hashCode(): Int {
        // Each step multiplies by 31 and adds the next field's hash, with 0 for a null, so field
        // order matters; Int overflow just wraps.
        var result = id.hashCode()
        result = 31 * result + displayName.hashCode()
        result = 31 * result + (preview?.hashCode() ?: 0)
        result = 31 * result + isMuted.hashCode()
        result = 31 * result + (avatarUri?.hashCode() ?: 0)
        // contentHashCode pairs with the contentEquals check in equals, so arrays with the same
        // bytes hash alike.
        result = 31 * result + (avatarKeyMaterial?.contentHashCode() ?: 0)
        result = 31 * result + (timestamp?.hashCode() ?: 0)
        result = 31 * result + unreadMsg
        result = 31 * result + contactStatus
        result = 31 * result + alias.hashCode()
        result = 31 * result + contactId.hashCode()
        result = 31 * result + isGroup.hashCode()
        result = 31 * result + (securityInfo?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        // Arrays.toString prints the array's elements, or "null" when it is absent.
        return "CsgConversation(id=$id, displayName=$displayName, preview=$preview, isMuted=$isMuted, avatarUri=$avatarUri, avatarKeyMaterial=${Arrays.toString(avatarKeyMaterial)}, timestamp=$timestamp, unreadMsg=$unreadMsg, contactStatus=$contactStatus, alias=$alias, contactId=$contactId, isGroup=$isGroup, securityInfo=$securityInfo)"
    }
}
