/*
 * Holds one group member's identity, display name, avatar reference and two permission flags as a
 * value object. It overrides equality and hashing so that two instances with byte-equal avatar key
 * material compare equal and hash alike.
 */
package com.prireto.sc3.modules.group_profile.service

data class CsgGroupMemberDTO(
    val id: Long,
    val alias: String,
    val uid: String,
    val displayName: String,
    val avatarUri: String?,
    val avatarKeyMaterial: ByteArray?,
    val isAdmin: Boolean,
    val isAddContactAllowed: Boolean,
)
{
    // The key material is compared by content, not by array reference.
    override fun equals(other: Any?): Boolean
    {
        if (this === other) return true
        // Requires the exact same runtime class, not just a compatible type.
        if (javaClass != other?.javaClass) return false

        other as CsgGroupMemberDTO

        if (id != other.id) return false
        if (alias != other.alias) return false
        if (uid != other.uid) return false
        if (displayName != other.displayName) return false
        if (avatarUri != other.avatarUri) return false
        if (isAdmin != other.isAdmin) return false
        if (isAddContactAllowed != other.isAddContactAllowed) return false
        // A null key matches only another null key, so one null and one non-null array make the
        // members unequal.
        if (avatarKeyMaterial != null) {
            if (other.avatarKeyMaterial == null) return false
            if (!avatarKeyMaterial.contentEquals(other.avatarKeyMaterial)) return false
        } else if (other.avatarKeyMaterial != null) return false

        return true
    }

    override fun hashCode(): Int
    {
        var result = id.hashCode()
        result = 31 * result + alias.hashCode()
        result = 31 * result + uid.hashCode()
        result = 31 * result + displayName.hashCode()
        result = 31 * result + (avatarUri?.hashCode() ?: 0)
        // contentHashCode keeps hashCode consistent with equals, since arrays with the same bytes
        // hash alike and a null key adds 0; changing the array's bytes after the object is in a
        // hash-based collection changes its hash.
        result = 31 * result + (avatarKeyMaterial?.contentHashCode() ?: 0)
        result = 31 * result + isAdmin.hashCode()
        result = 31 * result + isAddContactAllowed.hashCode()
        return result
    }
}
