/*
 * Holds a member's display name, picture location, picture key bytes and group flag. Its equals,
 * hashCode and toString read the key bytes by content rather than by array identity.
 */
package com.soltavia.csg4.services.messaging.dto

class CsgGroupMemberData(
    val displayName: String?,
    val profilePictureUri: String?,
    val profilePictureKeyMaterial: ByteArray?,
    val isGroup: Boolean
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as CsgGroupMemberData

        if (isGroup != other.isGroup) return false
        if (displayName != other.displayName) return false
        if (profilePictureUri != other.profilePictureUri) return false
        // contentEquals makes separate arrays holding the same bytes equal. Null on both sides
        // matches, but null on only one side does not.
        if (profilePictureKeyMaterial != null) {
            if (other.profilePictureKeyMaterial == null) return false
            if (!profilePictureKeyMaterial.contentEquals(other.profilePictureKeyMaterial)) return false
        } else if (other.profilePictureKeyMaterial != null) return false

        return true
    }

    /**
     * Mirrors equals over the same four fields. With all three nullable fields null and isGroup
     * true, the result is 31*0 + 1231 = 1231.
     */
    override fun hashCode(): Int {
        var result = (displayName?.hashCode() ?: 0)
        result = 31 * result + (profilePictureUri?.hashCode() ?: 0)
        result = 31 * result + (profilePictureKeyMaterial?.contentHashCode() ?: 0)
        result = 31 * result + isGroup.hashCode()
        return result
    }

    override fun toString(): String {
        return "CsgGroupMemberData(displayName=$displayName, " +
                "profilePictureUri=$profilePictureUri, " +
                "profilePictureKeyMaterial=${profilePictureKeyMaterial?.contentToString()}, "+
                "isGroup=$isGroup)"
    }
}
